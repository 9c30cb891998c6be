package ff.ubysys

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import ff.extensions.isEmail
import ff.models.AdminInvitation
import ff.net.services.AdminInvitationServices
import kotlinx.android.synthetic.main.activity_invite_admin.*

class InviteAdminActivity : AppCompatActivity() {

    private fun saveClick(){
        // Clears any stale error so a corrected address loses its message.
        etEmail.error = null
        if(etEmail.text.isEmail()){
            AdminInvitationServices().newInvitation(
                AdminInvitation(etEmail.text.toString(), sHasFullPermission.isChecked),
                {
                    // Result code 1 differs from RESULT_CANCELED (0) and RESULT_OK (-1), so the
                    // caller can tell a sent invitation from backing out.
                    setResult(RESULT_INVITATION_SENT)
                    finish()
                },
                {
                    // The screen stays open with its input, so the user can retry.
                    Toast.makeText(this@InviteAdminActivity, getString(R.string.unexpected_network_error), Toast.LENGTH_LONG).show()
                }
            )
        }else{
            etEmail.error = getString(R.string.error_invalid_email)
        }
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_admin)
        // Must precede the supportActionBar!! calls below, which would throw while no toolbar is
        // set.
        setSupportActionBar(toolbar)
        title = getString(R.string.invite_admin)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)

        fab.setOnClickListener { saveClick() }
    }

    companion object {
        const val RESULT_INVITATION_SENT = 1
    }
}
