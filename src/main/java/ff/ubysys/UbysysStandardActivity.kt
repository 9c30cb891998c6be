package ff.ubysys

import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

/**
 * The drawer screens' base: the drawer's items open their screens. Each subclass sets up its own
 * toolbar, drawer toggle and header, and passes itself to setNavigationItemSelectedListener.
 */
abstract class UbysysStandardActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_calendar -> startActivity(Intent(this, HostelsCalendarActivity::class.java))
            R.id.nav_agencies -> startActivity(Intent(this, AgenciesActivity::class.java))
            R.id.nav_invite_admin -> startActivity(Intent(this, InviteAdminActivity::class.java))
        }
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is shut.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }
}
