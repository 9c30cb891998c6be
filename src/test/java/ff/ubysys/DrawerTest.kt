/*
 * Checks the navigation drawer of two activities. The header shows the signed-in user, and a menu
 * item starts its screen and closes the drawer. Back closes an open drawer before it finishes the
 * activity.
 */
package ff.ubysys

import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    // Robolectric does not draw, so the closing slide is advanced here as a frame would.
    private fun settle(drawer: DrawerLayout) {
        // The second idle runs whatever computeScroll scheduled, so isDrawerOpen reads the settled
        // state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        drawer.computeScroll()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun drawerItemOpensItsScreen() {
        ApiTestSupport.useStandIn()
        val user = ApiTestSupport.signIn()
        val activity = Robolectric.buildActivity(AgenciesActivity::class.java).setup().get()
        val navView = activity.findViewById<NavigationView>(R.id.nav_view)
        assertEquals(user.fullName(), navView.getHeaderView(0).findViewById<TextView>(R.id.tvLoggedUser).text.toString())

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        navView.menu.performIdentifierAction(R.id.nav_invite_admin, 0)
        assertEquals(InviteAdminActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        settle(drawer)
        // Choosing the item asks the drawer to close, but it reads as closed only after settle.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun backClosesAnOpenDrawerFirst() {
        ApiTestSupport.useStandIn()
        ApiTestSupport.signIn()
        val activity = Robolectric.buildActivity(HostelsCalendarActivity::class.java).setup().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        activity.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // The first back only closes the drawer, and the second back finishes the activity.
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
