/*
 * Runs AgencyEditActivity for create, edit and delete, and feeds each result back into
 * AgenciesActivity to check that the list follows. The edit helper sits between the two
 * activities. It starts the editor from the intent the list started, presses a button, waits for
 * the editor to finish, and delivers the result code and intent to the list.
 */
package ff.ubysys

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import ff.models.Agency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgencyEditActivityTest {

    @Before
    fun setUp() {
        ApiTestSupport.useStandIn()
        ApiTestSupport.signIn()
    }

    /**
     * Reads agencies from the adapter rather than from views, so rows that are never drawn still
     * count.
     */
    private fun names(lv: ListView) = (0 until lv.adapter.count).map { (lv.adapter.getItem(it) as Agency).name }

    /** Runs the editor on the intent the list started, then feeds its result back to the list. */
    private fun edit(list: AgenciesActivity, request: Intent, name: String?, button: Int, result: Int): Intent? {
        val editor = Robolectric.buildActivity(AgencyEditActivity::class.java, request).setup().get()
        // A null name leaves the field as loaded, which the delete path relies on.
        if (name != null) editor.findViewById<EditText>(R.id.etAgencyName).setText(name)
        assertEquals(View.VISIBLE, editor.findViewById<View>(button).visibility)
        editor.findViewById<View>(button).performClick()
        // await keeps pumping the main looper until the editor has called finish, which can follow
        // a server reply.
        ApiTestSupport.await { editor.isFinishing }
        assertEquals(result, shadowOf(editor).resultCode)
        // The original request intent goes back with the result, so the list can match it to the
        // request code it used.
        shadowOf(list).receiveResult(request, result, shadowOf(editor).resultIntent)
        return shadowOf(editor).resultIntent
    }

    @Test
    fun createEditAndDeleteAgencyWithListFollowing() {
        val list = Robolectric.buildActivity(AgenciesActivity::class.java).setup().get()
        val lv = list.findViewById<ListView>(R.id.lvAgencies)
        // Clicks the settings button on the row with this name and returns the editor intent that
        // click started.
        val settingsOf = { name: String ->
            lv.adapter.getView(names(lv).indexOf(name), null, lv).findViewById<View>(R.id.ibSettings).performClick()
            shadowOf(list).nextStartedActivityForResult.intent
        }

        shadowOf(list).clickMenuItem(R.id.men_add_agency)
        // In these steps, result code 1 marks a created agency, 2 an edited one and 3 a deleted
        // one.
        edit(list, shadowOf(list).nextStartedActivityForResult.intent, "Gama Hostels", R.id.fabAgencySave, 1)
        ApiTestSupport.await { "Gama Hostels" in names(lv) }

        edit(list, settingsOf("Gama Hostels"), "Gama Group", R.id.fabAgencySave, 2)
        ApiTestSupport.await { "Gama Group" in names(lv) && "Gama Hostels" !in names(lv) }

        // The delete result carries the agency's name, which the list also puts into its toast.
        val deleted = edit(list, settingsOf("Gama Group"), null, R.id.btAgencyDelete, 3)!!
        assertEquals("Gama Group", deleted.getStringExtra("deleted_agency_name"))
        assertFalse("Gama Group" in names(lv))
        assertEquals(list.getString(R.string.agency_hasbeen_deleted, "Gama Group"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyNameIsRefused() {
        // A blank Agency in create mode hides the delete button, and saving with an empty name
        // sets an error on the field instead of finishing.
        val intent = Intent().putExtra("agency", Agency()).putExtra("mode_create", true)
        val editor = Robolectric.buildActivity(AgencyEditActivity::class.java, intent).setup().get()
        assertEquals(View.GONE, editor.findViewById<View>(R.id.btAgencyDelete).visibility)
        editor.findViewById<View>(R.id.fabAgencySave).performClick()
        assertNotNull(editor.findViewById<TextView>(R.id.etAgencyName).error)
        assertFalse(editor.isFinishing)
    }
}
