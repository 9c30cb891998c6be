/*
 * Shows the logged-in user's agencies in a list inside a navigation-drawer screen, and lets the
 * user open an editor to add one. Agencies come from AgencyServices.fetchAll into an observable
 * list that the ListView adapter also reads, and a change callback on that list tells the adapter
 * to redraw. The editor is started for a result, and its result code decides whether the whole
 * list is fetched again or a single deleted entry is removed locally. onCreate must run before
 * anything else, because it sets the lateinit adapter and registers the change callback.
 */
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
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import ff.models.Agency
import ff.net.services.AgencyServices

class AgenciesActivity : UbysysStandardActivity() {

    companion object {
        /**
         * Request code for the editor launch; onActivityResult only reacts to results that carry
         * this code.
         */
        const val REQUEST_ADD_EDIT_AGENCY = 1
    }

    /**
     * The adapter is given this same list instance, so any change made here shows up once the
     * adapter is notified.
     */
    private val agencies = ObservableArrayList<Agency>()
    private lateinit var lvAgenciesAdapter : AgenciesAdapter
    private val agencyServices = AgencyServices()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agencies)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val headerView = navigationView.getHeaderView(0)
        val tvLoggedUser = headerView.findViewById<TextView>(R.id.tvLoggedUser)
        // The screen assumes a user is logged in, and the !! throws if GlobalData.loggedUser is
        // null.
        tvLoggedUser.text = GlobalData.loggedUser!!.fullName()
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        lvAgenciesAdapter = AgenciesAdapter(this@AgenciesActivity, R.layout.item_agencies, agencies)
        val lvAgencies = findViewById<ListView>(R.id.lvAgencies)
        lvAgencies.adapter = lvAgenciesAdapter
        // The activity itself is passed as the listener, so the listener interface comes from
        // UbysysStandardActivity.
        navigationView.setNavigationItemSelectedListener(this)

        fetchAllAgencies()

        // Every kind of change, whether range-based or not, leads to the same full redraw, because
        // notifyDataSetChanged redraws every row of the ListView.
        agencies.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<Agency>>(){
            override fun onChanged(sender: ObservableList<Agency>?) {
                agenciesListChanged()
            }

            override fun onItemRangeRemoved(sender: ObservableList<Agency>?, positionStart: Int, itemCount: Int) {
                agenciesListChanged()
            }

            override fun onItemRangeMoved(
                sender: ObservableList<Agency>?,
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {
                agenciesListChanged()
            }

            override fun onItemRangeInserted(sender: ObservableList<Agency>?, positionStart: Int, itemCount: Int) {
                agenciesListChanged()
            }

            override fun onItemRangeChanged(sender: ObservableList<Agency>?, positionStart: Int, itemCount: Int) {
                agenciesListChanged()
            }

        })


    }

    private fun agenciesListChanged(){
        lvAgenciesAdapter.notifyDataSetChanged()
    }

    private fun fetchAllAgencies(){
        // The list is cleared and then refilled, so each successful fetch fires a removal callback
        // and then an insertion callback. An empty result leaves the list empty. Failures go to
        // OnFetchAgenciesError, which is given this activity.
        agencyServices.fetchAll(
            {_agencies ->
                agencies.clear()
                agencies.addAll(_agencies)

            }, OnFetchAgenciesError(this@AgenciesActivity)
        )
    }
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        when {
            // Back closes an open drawer first, and only leaves the screen when the drawer is
            // already closed.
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
        return when (item.itemId) {
            R.id.men_add_agency -> {
                // Open the editor in create mode with an empty agency
                val swichActivityIntent = Intent(this@AgenciesActivity, AgencyEditActivity::class.java)
                // The editor gets a blank Agency together with the create flag, so it starts with
                // no existing data.
                swichActivityIntent.putExtra("agency", Agency())
                swichActivityIntent.putExtra("mode_create", true)
                startActivityForResult(swichActivityIntent, REQUEST_ADD_EDIT_AGENCY)
                true
            }

            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result codes 1 and 2 require a reload, 3 reports a deleted agency
        if(requestCode == REQUEST_ADD_EDIT_AGENCY && (resultCode == 2 || resultCode == 1)){
            fetchAllAgencies()
        }else if(requestCode == REQUEST_ADD_EDIT_AGENCY && resultCode == 3){
            // The deleted id falls back to 0 when the extra is missing, and data!! throws if the
            // editor returned no intent. If no agency has that id, for example 7 when the list
            // only holds ids 1 and 2, then firstOrNull gives null and nothing is removed, but the
            // toast is still shown.
            val delAgencyId = data!!.getIntExtra("deleted_agency_id", 0)
            agencies.remove(agencies.firstOrNull { x -> x.id == delAgencyId })
            // The deleted agency's name is filled into the agency_hasbeen_deleted format string.
            Toast.makeText(this@AgenciesActivity, getString(R.string.agency_hasbeen_deleted,  data.getStringExtra("deleted_agency_name")), Toast.LENGTH_LONG).show()
        }
    }

}
