/*
 * Exercises GuestSleepEditActivity, the form for one guest's stay in a room. It covers the
 * validation toasts in order, choosing a guest through the search dialog or a new-guest result,
 * choosing a room from the free-room dialog, and edit mode. Every test signs in first, then starts
 * the activity through start with a list of sleeps not yet saved. The free-room test shows that
 * those unsaved sleeps reduce the beds the dialog offers.
 */
package ff.ubysys

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import ff.models.Guest
import ff.models.GroupEditModel
import ff.models.Sleep
import ff.net.services.GroupServices
import ff.net.services.GuestServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class GuestSleepEditActivityTest {

    @Before
    fun signIn() {
        ApiTestSupport.useStandIn()
        ApiTestSupport.signIn()
    }

    @Test
    fun sleepSavedAfterItsValidationToastsThenEdited() {
        val guest = createGuest("Karel", "Novotny")
        val activity = start(ArrayList())
        // Presses save and returns the newest toast, which names the first rule the form still
        // breaks.
        val toastOnSave = { activity.findViewById<View>(R.id.fab).performClick(); ShadowToast.getTextOfLatestToast() }
        assertEquals("Choose both dates", toastOnSave())
        activity.findViewById<View>(R.id.etRoom).performClick()
        // While no dates are chosen, the room field opens no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        // Month 2 is March, so an arrival on 10 March and a departure on 8 March trigger the order
        // message.
        pickDate(activity, R.id.etDateFrom, 2031, 2, 10)
        pickDate(activity, R.id.etDateTo, 2031, 2, 8)
        assertEquals("The arrival must be before the departure", toastOnSave())
        pickDate(activity, R.id.etDateTo, 2031, 2, 10)
        // A departure equal to the arrival gets its own message.
        assertEquals("Arrival and departure must differ", toastOnSave())
        pickDate(activity, R.id.etDateTo, 2031, 2, 12)
        // After picking, the field shows day.month.year without leading zeros (12.3.2031), while
        // edit mode below shows 10.03.2031.
        assertEquals("12.3.2031", activity.findViewById<EditText>(R.id.etDateTo).text.toString())
        assertEquals("Choose a guest", toastOnSave())

        // A new guest from the search dialog's "new guest" button is selected on result 1.
        activity.findViewById<View>(R.id.etGuest).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btGuestNew).performClick()
        val newGuest = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GuestSleepEditActivity.REQUEST_CREATE_GUEST, newGuest.requestCode)
        // Result 1 with the guest under guestId matches what GuestEditActivity returns when it
        // creates a guest.
        shadowOf(activity).receiveResult(newGuest.intent, 1, Intent().putExtra("guestId", guest))
        // The field shows the name and birth year; createGuest always uses 1980.
        assertEquals("Karel Novotny (1980)", activity.findViewById<EditText>(R.id.etGuest).text.toString())
        assertEquals("Choose a room", toastOnSave())

        clickRoom(activity, "Room 3, free beds: 4")
        // With a room chosen no rule is left, so this save finishes the activity with the created
        // result.
        toastOnSave()
        assertEquals(GuestSleepEditActivity.RESULT_GUESTSLEEP_CREATED, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        // Index -1 marks a new sleep for the caller.
        assertEquals(-1, result.getIntExtra("index", 0))
        val sleep = result.getParcelableExtra<Sleep>("data")!!
        // Date(131, 2, 10) counts years from 1900 and months from 0, so it is 10 March 2031.
        assertEquals(listOf(guest.id, 3, Date(131, 2, 10), Date(131, 2, 12)), listOf(sleep.guestId, sleep.roomId, sleep.fromDate, sleep.toDate))

        // Edit mode loads the guest by id and fills the form.
        val intent = Intent(RuntimeEnvironment.getApplication(), GuestSleepEditActivity::class.java).putExtra("house_id", 1)
                .putExtra("model", sleep.apply { this.guest = null }).putExtra("index", 0).putParcelableArrayListExtra("added_sleeps", ArrayList<Sleep>())
        val editor = Robolectric.buildActivity(GuestSleepEditActivity::class.java, intent).setup().get()
        ApiTestSupport.await { editor.findViewById<EditText>(R.id.etGuest).text.isNotEmpty() }
        // Edit mode shows the room as its bare number and the dates with leading zeros.
        assertEquals(listOf("Karel Novotny (1980)", "10.03.2031", "3"), listOf(R.id.etGuest, R.id.etDateFrom, R.id.etRoom).map { editor.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun guestFoundByPartOfNameAndSelected() {
        // The random suffix keeps the search unique among guests left by other tests.
        val name = "Vrb" + UUID.randomUUID().toString().take(6)
        val guest = createGuest("Ota", name + "ova")
        createGuest("Ota", "Jiny")
        val activity = start(ArrayList())
        activity.findViewById<View>(R.id.etGuest).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Dropping the first letter checks that the search matches text inside a name, while the
        // guest "Jiny" must not match.
        dialog.findViewById<EditText>(R.id.etGuestSearch).setText(name.drop(1))
        val list = dialog.findViewById<ListView>(R.id.lvGuestsFound)
        // Results arrive from the server, and exactly one guest is expected.
        ApiTestSupport.await { list.adapter.count == 1 }
        val row = list.adapter.getView(0, null, list)
        assertEquals("Ota ${name}ova, born 1980", row.findViewById<TextView>(R.id.tvGuestFound).text.toString())

        row.findViewById<View>(R.id.ibGuestEdit).performClick()
        val edit = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GuestSleepEditActivity.REQUEST_EDIT_GUEST, edit.requestCode)
        assertEquals(guest.id, edit.intent.getParcelableExtra<Guest>("edit_guest")!!.id)

        // Clicking the row selects the guest, fills the field and dismisses the dialog.
        list.performItemClick(row, 0, 0)
        assertEquals(guest.id, activity.sleep.guestId)
        assertEquals("Ota ${name}ova (1980)", activity.findViewById<EditText>(R.id.etGuest).text.toString())
        assertEquals(false, dialog.isShowing)
    }

    @Test
    fun freeRoomsLeaveOutAFullRoomAndBedsOfAddedSleeps() {
        // Another group fills room 2 (1 bed) on 10-12 May 2031; an unsaved sleep of this group takes a bed in room 1 (2 beds).
        val guest = createGuest("Eva", "Mala")
        // The group is saved on the server, so its sleep takes up room 2 on those dates.
        val model = GroupEditModel().apply { name = "Plna" }
        model.addedEditedSleeps.add(Sleep(guestId = guest.id, fromDate = Date(131, 4, 10), toDate = Date(131, 4, 12), roomId = 2))
        var saved = false
        GroupServices().create(model, { saved = true }, { throw AssertionError(it) })
        ApiTestSupport.await { saved }
        // This unsaved sleep overlaps the chosen dates, so it must count as one taken bed in room
        // 1.
        val activity = start(arrayListOf(Sleep(guestId = guest.id, fromDate = Date(131, 4, 10), toDate = Date(131, 4, 14), roomId = 1)))
        // Month 4 is May, so a stay from 9 to 11 May overlaps both other stays.
        pickDate(activity, R.id.etDateFrom, 2031, 4, 9)
        pickDate(activity, R.id.etDateTo, 2031, 4, 11)

        val list = clickRoom(activity, "Room 1, free beds: 1")
        // Room 2 is left out as full, room 1 offers 1 of its 2 beds and room 3 offers 4.
        assertEquals(listOf("Room 1, free beds: 1", "Room 3, free beds: 4"), (0 until list.adapter.count).map { roomText(list, it) })
        assertEquals("1", activity.findViewById<AutoCompleteTextView>(R.id.etRoom).text.toString())
        assertEquals(1, activity.sleep.roomId)
        // The flag reads false once rooms have loaded for the chosen dates.
        assertEquals(false, activity.freeRoomsNeedReload)
    }

    private fun createGuest(firstname: String, lastname: String): Guest {
        var guest: Guest? = null
        // The tests rely only on the birth year 1980, which the guest field and search rows show.
        GuestServices().create(Guest(firstname = firstname, lastname = lastname, birthDate = java.util.GregorianCalendar(1980, 4, 2)), { guest = it }, { throw AssertionError(it) })
        ApiTestSupport.await { guest != null }
        return guest!!
    }

    private fun start(addedSleeps: ArrayList<Sleep>): GuestSleepEditActivity {
        // Create mode for a new group uses group_id 0 and index -1, with the unsaved sleeps passed
        // as added_sleeps.
        val intent = Intent(RuntimeEnvironment.getApplication(), GuestSleepEditActivity::class.java).putExtra("house_id", 1)
                .putExtra("group_id", 0).putExtra("mode_create", true).putExtra("index", -1).putParcelableArrayListExtra("added_sleeps", addedSleeps)
        return Robolectric.buildActivity(GuestSleepEditActivity::class.java, intent).setup().get()
    }

    private fun pickDate(activity: GuestSleepEditActivity, field: Int, year: Int, month: Int, day: Int) {
        activity.findViewById<View>(field).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the picker's callback fill the date field before the test reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun roomText(list: ListView, i: Int) = (list.adapter.getView(i, null, list) as TextView).text.toString()

    /** Opens the free-room dialog, waits for its rooms and clicks the row showing [text]. */
    private fun clickRoom(activity: GuestSleepEditActivity, text: String): ListView {
        activity.findViewById<View>(R.id.etRoom).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<ListView>(R.id.lvFreeRooms)!!
        // The rooms come from the server, so the dialog's list fills only after it opens.
        ApiTestSupport.await { list.adapter.count > 0 }
        // first throws when no row shows the text, which fails the test.
        val i = (0 until list.adapter.count).first { roomText(list, it) == text }
        list.performItemClick(list.adapter.getView(i, null, list), i, 0)
        return list
    }
}
