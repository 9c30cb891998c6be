/*
 * Signs the user in and opens the calendar on success. onCreate sets GlobalData.apiUrl, attaches
 * helper listeners to the password's editor action and the sign-in button, and starts loading
 * contact e-mails for suggestions. attemptLogin checks the form and, if it passes, shows the
 * progress bar and calls UserServices.login with callback objects built from this activity.
 * authFinished opens HostelsCalendarActivity and closes this screen; authError brings the form
 * back and puts the message on the password field.
 */
package ff.ubysys

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import ff.extensions.isEmail
import ff.models.UbysysLoginModel
import ff.net.services.UserServices
import ff.net.utils.ApiErrorCodes

/**
 * The launcher: signs in by e-mail and password, suggesting the contacts' e-mail addresses.
 */
class LoginActivity : AppCompatActivity() {

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the contacts request.
         */
        const val REQUEST_READ_CONTACTS = 0
    }

    /**
     * Set in onCreate before any listener that reads it is attached.
     */
    private lateinit var email: AutoCompleteTextView
    private lateinit var password: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Every service builds its URLs from this setting.
        GlobalData.apiUrl = getString(R.string.api_url)

        email = findViewById(R.id.email)
        password = findViewById(R.id.password)
        password.setOnEditorActionListener(LoginActivityEditorActionListener(this))
        findViewById<Button>(R.id.email_sign_in_button).setOnClickListener(LoginActivityClickListener(this))

        // Runs after email is set, because the rationale snackbar is anchored to it.
        populateAutoComplete()
    }

    private fun populateAutoComplete() {
        // If the permission is already granted, addresses load at once. When the system advises a
        // rationale, a snackbar shows it and its OK action is RequestContactsClickListener.
        // Otherwise the permission is requested directly.
        when {
            checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED -> loadContactEmails()
            shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS) ->
                Snackbar.make(email, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, RequestContactsClickListener(this)).show()
            else -> requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_READ_CONTACTS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull keeps an empty grant array, as from a cancelled request, from throwing; only
        // a grant loads the addresses.
        if (requestCode == REQUEST_READ_CONTACTS && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            loadContactEmails()
        }
    }

    private fun loadContactEmails() {
        val emails = ArrayList<String>()
        // The query may return null, which skips loading; use closes the cursor, and column 0 is
        // the only one asked for, the address.
        contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS), null, null, null)?.use {
            while (it.moveToNext()) emails.add(it.getString(0))
        }
        // Every address found is offered, duplicates included.
        email.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, emails))
    }

    /**
     * Sends nothing while the e-mail is invalid or the password empty: the field gets the error
     * and the focus.
     */
    fun attemptLogin() {
        // Clears earlier errors so only the current problem shows.
        email.error = null
        password.error = null
        // The e-mail is checked first, so when both are wrong only the e-mail error shows.
        when {
            !email.text.isEmail() -> {
                email.error = getString(R.string.error_invalid_email)
                email.requestFocus()
            }
            password.text.isEmpty() -> {
                password.error = getString(R.string.error_field_required)
                password.requestFocus()
            }
            else -> {
                // Hides the form while the login request runs.
                showProgress(true)
                UserServices().login(UbysysLoginModel(email.text.toString(), password.text.toString()),
                    AuthFinishedReference(this), AuthErrorReference(this))
            }
        }
    }

    /**
     * Swaps the form and the progress bar at once, then fades them; the listeners set the final
     * state when the fades end.
     */
    private fun showProgress(show: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        val loginForm = findViewById<View>(R.id.login_form)
        val progress = findViewById<View>(R.id.login_progress)

        loginForm.visibility = if (show) View.GONE else View.VISIBLE
        // Each listener gets the target state, so it can set the final visibility when its fade
        // ends.
        loginForm.animate().setDuration(shortAnimTime).alpha(if (show) 0f else 1f)
            .setListener(LoginFormAnimatorListener(this, show))
        progress.visibility = if (show) View.VISIBLE else View.GONE
        progress.animate().setDuration(shortAnimTime).alpha(if (show) 1f else 0f)
            .setListener(LoginProgressAnimatorListener(this, show))
    }

    fun authFinished() {
        startActivity(Intent(this, HostelsCalendarActivity::class.java))
        // Finishing removes the login screen, so back from the calendar does not return here.
        finish()
    }

    fun authError(error: ApiErrorCodes) {
        showProgress(false)
        // Only WRONG_EMAIL_OR_PASSWORD gets a readable message; any other code shows its toString
        // text.
        password.error = if (error == ApiErrorCodes.WRONG_EMAIL_OR_PASSWORD) getString(R.string.error_wrong_email_or_password) else error.toString()
        password.requestFocus()
    }
}
