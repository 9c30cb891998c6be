/*
 * Robolectric tests of the login screen. signIn goes through a malformed email caught on the
 * field, a wrong password rejected by the server, and a correct login that opens the hostels
 * calendar. The other test checks that contact emails are suggested only after READ_CONTACTS is
 * granted.
 */
package ff.ubysys

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import ff.models.UbysysRegisterModel
import ff.net.services.UserServices
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * Answers every query with one row holding a single address column, whatever the uri or
     * selection. It stores nothing, so writes give null or 0.
     */
    class ContactsStub : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS)).apply { addRow(arrayOf("eva@hostel.cz")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private fun start(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Checked before useStandIn is called, so the value asserted is the one the activity set
        // up from its resources.
        assertEquals(activity.getString(R.string.api_url), GlobalData.apiUrl)
        ApiTestSupport.useStandIn()
        return activity
    }

    private fun LoginActivity.fill(email: String, password: String) {
        findViewById<EditText>(R.id.email).setText(email)
        findViewById<EditText>(R.id.password).setText(password)
    }

    @Test
    fun signIn() {
        val activity = start()
        val email = activity.findViewById<EditText>(R.id.email)
        val password = activity.findViewById<EditText>(R.id.password)
        val progress = activity.findViewById<View>(R.id.login_progress)
        val button = activity.findViewById<View>(R.id.email_sign_in_button)

        activity.fill("not-an-email", "secret")
        button.performClick()
        assertEquals(activity.getString(R.string.error_invalid_email), email.error)
        assertEquals(View.GONE, progress.visibility)

        // A nanoTime suffix gives an address no earlier run registered, since registering the same
        // email twice fails.
        val mail = "login${System.nanoTime()}@test.cz"
        UserServices().register(UbysysRegisterModel(mail, "secret", "secret", "Eva", "Nova"), {}, { fail(it.toString()) })
        ApiTestSupport.await { GlobalData.loggedUser != null }
        // The test relies on registration setting loggedUser; it is cleared here so the final
        // check can pass only through the login below.
        GlobalData.loggedUser = null

        activity.fill(mail, "wrong")
        button.performClick()
        // Progress shows as soon as the click is handled; after the rejection it is hidden again
        // and the form is visible.
        assertEquals(View.VISIBLE, progress.visibility)
        ApiTestSupport.await { password.error != null }
        assertEquals(activity.getString(R.string.error_wrong_email_or_password), password.error)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.login_form).visibility)

        activity.fill(mail, "secret")
        // The Done action on the password field must submit just as the button does.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        ApiTestSupport.await { GlobalData.loggedUser != null }
        assertEquals(mail, GlobalData.loggedUser!!.email)
        assertEquals(HostelsCalendarActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun contactsSuggestEmailsOnceGranted() {
        // The provider and the rationale flag are set before the activity is built, so they are in
        // place when it first asks about contacts.
        Robolectric.setupContentProvider(ContactsStub::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true)
        val activity = start()
        val email = activity.findViewById<AutoCompleteTextView>(R.id.email)
        // With a rationale wanted, nothing is requested at start; idling the main looper lets the
        // snackbar appear so its action can be clicked.
        assertNull(shadowOf(activity).lastRequestedPermission)
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(android.support.design.R.id.snackbar_action).performClick()
        assertEquals(LoginActivity.REQUEST_READ_CONTACTS, shadowOf(activity).lastRequestedPermission.requestCode)
        assertNull(email.adapter)

        // Granting in the shadow application and then delivering the result by hand replaces the
        // system dialog; the first suggestion must then be the provider's single address.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(LoginActivity.REQUEST_READ_CONTACTS,
            arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("eva@hostel.cz", email.adapter.getItem(0))
    }
}
