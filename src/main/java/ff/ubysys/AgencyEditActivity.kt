/*
 * Form screen for one agency. onCreate fills three text fields from the parcelled agency. The save
 * button checks the name, copies the fields back into that same object and calls create or edit on
 * AgencyServices, and the delete button, shown only when editing, calls delete. A success sets the
 * result code and finishes, and a failure shows the error code's name in a toast and leaves the
 * form open.
 */
package ff.ubysys

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import ff.models.Agency
import ff.net.services.AgencyServices
import ff.net.utils.ApiErrorCodes

/**
 * Creates (extra `mode_create` true) or edits the agency given as extra `agency`.
 * Results: 1 created, 2 edited, 3 deleted (with `deleted_agency_id` and `deleted_agency_name`).
 */
class AgencyEditActivity : AppCompatActivity() {

    private lateinit var agency: Agency
    private var modeCreate = false
    private val agencyServices = AgencyServices()
    private val showError: (ApiErrorCodes) -> Unit = { Toast.makeText(this, it.toString(), Toast.LENGTH_LONG).show() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agency_edit)
        setSupportActionBar(findViewById(R.id.toolbar))
        // The agency extra is needed in both modes; in create mode the passed object supplies the
        // starting field values.
        agency = intent.getParcelableExtra("agency")
        modeCreate = intent.getBooleanExtra("mode_create", false)
        title = getString(if (modeCreate) R.string.agency_new else R.string.agency_edit)

        findViewById<EditText>(R.id.etAgencyName).setText(agency.name)
        findViewById<EditText>(R.id.etAgencyTelephone).setText(agency.telephone)
        findViewById<EditText>(R.id.etAgencyMail).setText(agency.mail)
        findViewById<FloatingActionButton>(R.id.fabAgencySave).setOnClickListener { saveClick() }
        val btDelete = findViewById<Button>(R.id.btAgencyDelete)
        if (!modeCreate) btDelete.visibility = View.VISIBLE
        btDelete.setOnClickListener { deleteClick() }
    }

    private fun saveClick() {
        val etName = findViewById<EditText>(R.id.etAgencyName)
        etName.error = null
        // isBlank also rejects a name made only of spaces; the error stays on the field and
        // nothing is sent.
        if (etName.text.isBlank()) {
            etName.error = getString(R.string.agency_error_name_required)
            return
        }
        // The fields are written into agency before the request, so after a failed save the object
        // already holds the entered values for the next try.
        agency.name = etName.text.toString()
        agency.telephone = findViewById<EditText>(R.id.etAgencyTelephone).text.toString()
        agency.mail = findViewById<EditText>(R.id.etAgencyMail).text.toString()
        if (modeCreate) {
            agencyServices.create(agency, { setResult(1); finish() }, showError)
        } else {
            agencyServices.edit(agency, { setResult(2); finish() }, showError)
        }
    }

    private fun deleteClick() {
        // The id and name in the result are read from the local agency when the delete succeeds.
        agencyServices.delete(agency, {
            val data = Intent()
            data.putExtra("deleted_agency_id", agency.id)
            data.putExtra("deleted_agency_name", agency.name)
            setResult(3, data)
            finish()
        }, showError)
    }
}
