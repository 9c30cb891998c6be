/*
 * Creates a guest through GuestEditActivity, then edits it and reads it back from the server.
 * Along the way it covers validation, the date picker and the result codes. The guest returned in
 * the result intent is passed to a second activity as edit_guest, and GuestServices.fetchById
 * confirms what the edit stored.
 */
package ff.ubysys

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import ff.extensions.toCzFormatString
import ff.models.Guest
import ff.net.services.GuestServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GuestEditActivityTest {

    @Test
    fun guestCreatedThenEdited() {
        ApiTestSupport.useStandIn()
        ApiTestSupport.signIn()
        val creator = Robolectric.buildActivity(GuestEditActivity::class.java).setup().get()
        val field = { a: GuestEditActivity, id: Int -> a.findViewById<EditText>(id) }
        field(creator, R.id.etFirstname).setText("Jana")
        creator.findViewById<View>(R.id.fabGuestSave).performClick()
        // Only the empty last name is flagged, because the first name already has text.
        assertEquals("Required", field(creator, R.id.etLastname).error)
        assertNull(field(creator, R.id.etFirstname).error)

        field(creator, R.id.etLastname).setText("Kralova")
        creator.findViewById<CheckBox>(R.id.cbMale).isChecked = false
        field(creator, R.id.etBirthDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Month 2 is March, so the field later reads 05.03.1990.
        picker.updateDate(1990, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the picker's callback fill the birth date field before saving.
        shadowOf(Looper.getMainLooper()).idle()
        field(creator, R.id.etAddrCity).setText("Brno")
        field(creator, R.id.etVisaType).setText("3")
        creator.findViewById<View>(R.id.fabGuestSave).performClick()
        ApiTestSupport.await { creator.isFinishing }
        // Result code 1 marks a created guest, which travels under the key guestId; the edit below
        // returns 2.
        assertEquals(1, shadowOf(creator).resultCode)
        val created = shadowOf(creator).resultIntent.getParcelableExtra<Guest>("guestId")!!
        // The visa type entered as the text "3" comes back as the number 3.
        assertEquals(listOf("Jana", "Kralova", false, "05.03.1990", "Brno", 3),
                listOf(created.firstname, created.lastname, created.isMale, created.birthDate.toCzFormatString(), created.addrCity, created.visaType))

        val intent = Intent(RuntimeEnvironment.getApplication(), GuestEditActivity::class.java).putExtra("edit_guest", created)
        val editor = Robolectric.buildActivity(GuestEditActivity::class.java, intent).setup().get()
        // Edit mode shows the birth date as day.month.year with leading zeros.
        assertEquals("05.03.1990", field(editor, R.id.etBirthDate).text.toString())
        field(editor, R.id.etLastname).setText("Novakova")
        editor.findViewById<View>(R.id.fabGuestSave).performClick()
        ApiTestSupport.await { editor.isFinishing }
        assertEquals(2, shadowOf(editor).resultCode)

        var stored: Guest? = null
        GuestServices().fetchById(created.id, { stored = it }, { throw AssertionError(it) })
        ApiTestSupport.await { stored != null }
        // The edit changes only the last name; the city and birth date it did not touch stay as
        // stored.
        assertEquals(listOf("Novakova", "Brno", "05.03.1990"), listOf(stored!!.lastname, stored!!.addrCity, stored!!.birthDate.toCzFormatString()))
    }
}
