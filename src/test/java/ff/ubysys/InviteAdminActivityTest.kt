/*
 * Robolectric tests of the admin-invitation screen: a malformed address is refused on the field, a
 * valid one is sent and handed back as the activity's result, and a server error is toasted while
 * the screen stays open. Both tests build the activity through start, after useStandIn and signIn.
 */
package ff.ubysys

import android.view.View
import android.widget.EditText
import android.widget.Switch
import ff.models.AdminInvitation
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InviteAdminActivityTest {

    private fun start(): InviteAdminActivity {
        ApiTestSupport.useStandIn()
        ApiTestSupport.signIn()
        return Robolectric.buildActivity(InviteAdminActivity::class.java).setup().get()
    }

    @Test
    fun invitationSent() {
        val activity = start()
        val etEmail = activity.findViewById<EditText>(R.id.etEmail)
        etEmail.setText("nobody")
        activity.findViewById<View>(R.id.fab).performClick()
        assertEquals(activity.getString(R.string.error_invalid_email), etEmail.error)
        assertFalse(activity.isFinishing)

        etEmail.setText("admin@hostel.cz")
        activity.findViewById<Switch>(R.id.sHasFullPermission).isChecked = true
        activity.findViewById<View>(R.id.fab).performClick()
        // The activity finishes only once the invitation comes back, and it is returned under
        // "new_invit" with the entered address and the state of the full-permission switch.
        ApiTestSupport.await { activity.isFinishing }
        assertEquals(InviteAdminActivity.RESULT_INVITATION_SENT, shadowOf(activity).resultCode)
        val sent = shadowOf(activity).resultIntent.getParcelableExtra<AdminInvitation>("new_invit")!!
        assertEquals("admin@hostel.cz", sent.sentToEmail)
        assertTrue(sent.hasFullPermission)
    }

    @Test
    fun serverErrorIsToasted() {
        val activity = start()
        // A token that no registered user holds makes the call fail, and the toast must carry the
        // error name UNAUTHORIZED itself.
        GlobalData.loggedUser!!.publicToken = "unknown"
        activity.findViewById<EditText>(R.id.etEmail).setText("admin@hostel.cz")
        activity.findViewById<View>(R.id.fab).performClick()
        ApiTestSupport.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("UNAUTHORIZED", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
