/*
 * Fills a form from a Guest, writes the form back into that same Guest on save, and sends it to
 * GuestServices as a create or an edit. onCreate fixes the mode once and copies each guest value
 * into its view. The birth date is never typed: the date picker writes it straight into guest.
 * saveClick copies the views back, marks empty name fields, and calls the service only when both
 * names are filled. The service's success callback ends the activity through finishWith.
 */
package ff.ubysys

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import ff.extensions.toCzFormatString
import ff.models.Guest
import ff.net.services.GuestServices
import ff.net.utils.ApiErrorCodes
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Edits the guest given as extra `edit_guest`, or creates one when there is none.
 * Results: 1 created, 2 edited, each with the saved Guest under `guestId`.
 */
class GuestEditActivity : AppCompatActivity() {

    /**
     * Starts empty for create mode; onCreate swaps in the passed guest, and both the date picker
     * and saveClick write into this one object.
     */
    private var guest = Guest()
    /**
     * Set once in onCreate; it picks both the title and which service call saveClick makes.
     */
    private var modeCreate = true
    private val guestServices = GuestServices()
    /**
     * Shared failure callback for create and edit; shows the error's text in a long toast.
     */
    private val showError: (ApiErrorCodes) -> Unit = { Toast.makeText(this, it.toString(), Toast.LENGTH_LONG).show() }
    /**
     * Pairs each plain text view id with the Guest property it shows, so onCreate and saveClick
     * copy the same eleven fields in both directions; the date, document type and visa values need
     * conversion and are handled one by one.
     */
    private val textFields = listOf(R.id.etFirstname to Guest::firstname, R.id.etLastname to Guest::lastname,
            R.id.etBirthPlace to Guest::birthPlace, R.id.etCountry to Guest::country, R.id.etAddrCountry to Guest::addrCountry,
            R.id.etAddrCity to Guest::addrCity, R.id.etAddrStreet to Guest::addrStreet, R.id.etAddrHouse to Guest::addrHouse,
            R.id.etAddrRegionCode to Guest::addrRegionCode, R.id.etSpz to Guest::spz, R.id.etDocumentNumber to Guest::documentNumber)

    private fun field(id: Int) = findViewById<EditText>(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_edit)
        setSupportActionBar(findViewById(R.id.toolbar))
        // Null when started without the extra, as GuestSearchDialog's new-guest button does, which
        // selects create mode.
        val edited = intent.getParcelableExtra<Guest>("edit_guest")
        modeCreate = edited == null
        if (edited != null) guest = edited
        title = getString(if (modeCreate) R.string.guest_edit_title_create else R.string.guest_search_edit)

        textFields.forEach { (id, property) -> field(id).setText(property.get(guest)) }
        findViewById<CheckBox>(R.id.cbMale).isChecked = guest.isMale
        field(R.id.etBirthDate).setText(guest.birthDate.toCzFormatString())
        field(R.id.etBirthDate).setOnClickListener { selectBirthDate() }
        // The document type is shown as its number, and saveClick parses it back.
        field(R.id.etDocumentType).setText(guest.documentType.toString())
        field(R.id.etVisaNumber).setText(guest.visaNumber)
        field(R.id.etVisaPlace).setText(guest.visaPlaceOfIssue)
        // A null visa type leaves the field empty.
        field(R.id.etVisaType).setText(guest.visaType?.toString())
        findViewById<FloatingActionButton>(R.id.fabGuestSave).setOnClickListener { saveClick() }
    }

    private fun selectBirthDate() {
        // The picker opens on the current birth date; its month is zero-based like Calendar's, so
        // it passes to GregorianCalendar unchanged.
        val date = guest.birthDate
        DatePickerDialog(this, { _, year, month, dayOfMonth ->
            guest.birthDate = GregorianCalendar(year, month, dayOfMonth)
            // Only the display changes here; the saved value is guest.birthDate itself.
            field(R.id.etBirthDate).setText(guest.birthDate.toCzFormatString())
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun saveClick() {
        // Copies the form into guest before validation, so a rejected save still leaves guest
        // holding the typed values.
        textFields.forEach { (id, property) -> property.set(guest, field(id).text.toString()) }
        guest.isMale = findViewById<CheckBox>(R.id.cbMale).isChecked
        // Empty or non-numeric text becomes 0, e.g. "abc" gives 0.
        guest.documentType = field(R.id.etDocumentType).text.toString().toIntOrNull() ?: 0
        // Empty visa fields are stored as null, not as an empty string.
        guest.visaNumber = field(R.id.etVisaNumber).text.toString().ifEmpty { null }
        guest.visaPlaceOfIssue = field(R.id.etVisaPlace).text.toString().ifEmpty { null }
        // Empty or non-numeric text gives a null visa type.
        guest.visaType = field(R.id.etVisaType).text.toString().toIntOrNull()

        // Flags both names in one pass so both errors can show together; a filled field has its
        // old error cleared, and whitespace-only counts as empty.
        for (id in arrayOf(R.id.etFirstname, R.id.etLastname)) {
            field(id).error = if (field(id).text.isBlank()) getString(R.string.guest_error_required) else null
        }
        // Checks the values just copied into guest, which match the flagged views; nothing is sent
        // until both are non-blank.
        if (guest.firstname.isBlank() || guest.lastname.isBlank()) return

        if (modeCreate) {
            // The guest returned by the service, not the local copy, is what goes back to the
            // caller.
            guestServices.create(guest, { saved -> finishWith(1, saved) }, showError)
        } else {
            guestServices.edit(guest, { saved -> finishWith(2, saved) }, showError)
        }
    }

    private fun finishWith(resultCode: Int, saved: Guest) {
        // The result is set before finish so it is delivered to the starting activity.
        setResult(resultCode, Intent().putExtra("guestId", saved))
        finish()
    }
}
