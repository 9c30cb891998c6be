/*
 * Exercises AgenciesActivity against the ApiStandIn server: its list rows, the dial, mail and edit
 * buttons on each row, the add menu item, and a toast when fetching fails. setUp points the app at
 * the server and registers a fresh user before each test, so every activity starts signed in with
 * empty caches.
 */
package ff.ubysys

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import ff.models.Agency
import ff.net.services.AgencyServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgenciesActivityTest {

    @Before
    fun setUp() {
        ApiTestSupport.useStandIn()
        ApiTestSupport.signIn()
    }

    @Test
    fun listShowsAgenciesAndItsButtonsOpenDialMailAndEditor() {
        var created = 0
        // Each create reports through its own callback, and the counter lets one await cover both.
        AgencyServices().create(Agency(name = "Alfa Tours", telephone = "+420123", mail = "alfa@tours.cz"), { created++ }, { throw AssertionError(it) })
        AgencyServices().create(Agency(name = "Beta Travel", mail = "beta@travel.cz"), { created++ }, { throw AssertionError(it) })
        ApiTestSupport.await { created == 2 }
        val activity = Robolectric.buildActivity(AgenciesActivity::class.java).setup().get()
        val lv = activity.findViewById<ListView>(R.id.lvAgencies)
        // The stand-in's agencies are shared by every test in this JVM.
        val rows = { (0 until lv.adapter.count).map { lv.adapter.getView(it, null, lv) } }
        val row = { name: String -> rows().first { it.findViewById<TextView>(R.id.tvAgencyName).text == name } }
        // The list fills asynchronously, so the test waits until both names appear; counting only
        // these names keeps agencies from other tests out of the check.
        ApiTestSupport.await { rows().count { it.findViewById<TextView>(R.id.tvAgencyName).text in listOf("Alfa Tours", "Beta Travel") } == 2 }
        val shadow = shadowOf(activity)

        // Beta Travel was created without a telephone, so its dial button is hidden while Alfa's
        // is shown.
        assertEquals(View.INVISIBLE, row("Beta Travel").findViewById<View>(R.id.ibDial).visibility)
        val alfa = row("Alfa Tours")
        assertEquals(View.VISIBLE, alfa.findViewById<View>(R.id.ibDial).visibility)
        alfa.findViewById<View>(R.id.ibDial).performClick()
        // The shadow records each started activity, and nextStartedActivity returns them in the
        // order they were started.
        val dial = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+420123", dial.dataString)
        alfa.findViewById<View>(R.id.ibSms).performClick()
        val mail = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:alfa@tours.cz", mail.dataString)

        alfa.findViewById<View>(R.id.ibSettings).performClick()
        val edit = shadow.nextStartedActivityForResult
        // AgencyEditActivityTest returns results under this request, so the request code and
        // extras checked here are the contract between the two screens.
        assertEquals(1, edit.requestCode)
        assertEquals(AgencyEditActivity::class.java.name, edit.intent.component!!.className)
        assertEquals("edit", edit.intent.getStringExtra("mode"))
        assertEquals("Alfa Tours", edit.intent.getParcelableExtra<Agency>("agency")!!.name)

        shadow.clickMenuItem(R.id.men_add_agency)
        assertTrue(shadow.nextStartedActivityForResult.intent.getBooleanExtra("mode_create", false))
    }

    @Test
    fun fetchErrorIsToasted() {
        // Nothing is expected to listen on port 1, so the fetch fails and the activity must show a
        // toast.
        GlobalData.apiUrl = "http://127.0.0.1:1"
        Robolectric.buildActivity(AgenciesActivity::class.java).setup()
        ApiTestSupport.await { ShadowToast.getTextOfLatestToast() != null }
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }
}
