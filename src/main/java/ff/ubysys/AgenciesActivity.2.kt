package ff.ubysys

import android.content.Intent
import android.databinding.ObservableArrayList
import android.databinding.ObservableList
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import ff.models.Agency
import ff.net.services.AgencyServices

class AgenciesActivity : UbysysStandardActivity(), NavigationView.OnNavigationItemSelectedListener {
    companion object {
        const val REQUEST_ADD_EDIT_AGENCY = 1
    }

    private val agencies = ObservableArrayList<Agency>()
    private val agencyServices = AgencyServices()
    private lateinit var lvAgenciesAdapter: AgenciesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_agencies)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // Header
        val navigationView = findViewById<View>(R.id.nav_view) as NavigationView
        val headerView = navigationView.getHeaderView(0)
        val tvLoggedUser = headerView.findViewById<View>(R.id.tvLoggedUser) as TextView
        // A user must be logged in before this screen opens, or this throws.
        tvLoggedUser.text = GlobalData.loggedUser!!.fullName()

        // NavigationView
        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        lvAgenciesAdapter = AgenciesAdapter(this, R.layout.item_agencies, agencies)
        val lvAgencies = findViewById<ListView>(R.id.lvAgencies)
        lvAgencies.adapter = lvAgenciesAdapter

        navigationView.setNavigationItemSelectedListener(this)

        fetchAllAgencies()

        // Each change to the list refreshes the adapter, which was given this same list. A clear
        // followed by addAll therefore refreshes it twice.
        agencies.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableArrayList<Agency>>() {

            override fun onChanged(sender: ObservableArrayList<Agency>?) = agenciesListChanged()
            override fun onItemRangeRemoved(sender: ObservableArrayList<Agency>?, positionStart: Int, itemCount: Int) = agenciesListChanged()
            override fun onItemRangeMoved(sender: ObservableArrayList<Agency>?, fromPosition: Int, toPosition: Int, itemCount: Int) = agenciesListChanged()
            override fun onItemRangeInserted(sender: ObservableArrayList<Agency>?, positionStart: Int, itemCount: Int) = agenciesListChanged()
            override fun onItemRangeChanged(sender: ObservableArrayList<Agency>?, positionStart: Int, itemCount: Int) = agenciesListChanged()

        })
    }

    private fun agenciesListChanged() = lvAgenciesAdapter.notifyDataSetChanged()

    /**
     * On failure the list keeps whatever it held before, and nothing is shown to the user.
     */
    private fun fetchAllAgencies() = agencyServices.fetchAll({
        // The list is replaced rather than merged, so entries removed on the server disappear
        // here.
        agencies.clear()
        agencies.addAll(it)
    }, { })

    override fun onBackPressed() {
        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        when {
            // Back closes an open drawer first and leaves the screen only when the drawer is shut.
            drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START)
            else -> super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.agencies, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return if (id == R.id.men_add_agency) { // Add Agency
            val intent = Intent(this, AgencyEditActivity::class.java)
            intent.putExtra("agency", Agency())
            intent.putExtra("mode_create", true)
            startActivityForResult(intent, REQUEST_ADD_EDIT_AGENCY)
            return true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Result codes 1 and 2 both reload the full list. Any other code, including a
            // cancelled edit, leaves the list untouched.
            requestCode == REQUEST_ADD_EDIT_AGENCY
                    && (resultCode == 2 || resultCode == 1) -> fetchAllAgencies()
            requestCode == REQUEST_ADD_EDIT_AGENCY && resultCode == 3 -> {
                // A result of 3 must carry extras, or this throws. If the id is missing it
                // defaults to 0 and matches no agency unless one has id 0.
                val deletedAgencyId = data!!.getIntExtra("deleted_agency_id", 0)
                // The deleted entry is removed locally without a reload. If no entry matches, the
                // list stays as it is.
                agencies.firstOrNull { it.id == deletedAgencyId }?.let { agencies.remove(it) }
                Toast.makeText(this, getString(R.string.agency_hasbeen_deleted, data.getStringExtra("deleted_agency_name")), Toast.LENGTH_LONG).show()
            }
        }
    }

}
