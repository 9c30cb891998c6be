/*
 * Collects an email and a permission switch, checks the email, and sends an invitation through the
 * invitation service. On success it returns the service's result to the calling activity under the
 * "new_invit" extra with RESULT_INVITATION_SENT, then finishes; failures go to OnInvitationError.
 */
package ff.ubysys

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.widget.AutoCompleteTextView
import android.widget.Switch
import ff.extensions.isEmail
import ff.models.AdminInvitation
import ff.net.services.AdminInvitationServices

class InviteAdminActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_admin)
        setSupportActionBar(findViewById(R.id.toolbar))
        title = getString(R.string.invite_admin)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)

        val fab: FloatingActionButton = findViewById(R.id.fab)
        fab.setOnClickListener { saveClick() }
    }

    private fun saveClick() {
        // Clears any earlier error so a corrected address no longer shows the old message.
        findViewById<AutoCompleteTextView>(R.id.etEmail).error = null
        val etEmail: AutoCompleteTextView = findViewById(R.id.etEmail)
        val email = etEmail.text
        // An invalid address only marks the field; no request is sent.
        if (!email.isEmail()) {
            findViewById<AutoCompleteTextView>(R.id.etEmail).error = getString(R.string.error_invalid_email)
        } else {
            val adminInvitationServices = AdminInvitationServices()
            adminInvitationServices.newInvitation(AdminInvitation(
                    findViewById<AutoCompleteTextView>(R.id.etEmail).text.toString(),
                    findViewById<Switch>(R.id.sHasFullPermission).isChecked
            ),{
                // Success callback: `it` is the value newInvitation hands back.
                val data = Intent()
                data.putExtra("new_invit", it)
                setResult(RESULT_INVITATION_SENT, data)
                finish()
            },
                OnInvitationError(this)
            )
        }
    }

    companion object {
        /**
         * Result code that callers compare in onActivityResult.
         */
        const val RESULT_INVITATION_SENT = 1
    }
}
