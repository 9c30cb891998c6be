package ff.ubysys

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import ff.extensions.getTodayCalendar
import ff.extensions.toCzFormatString
import ff.models.FreeRoomInfo
import ff.models.Guest
import ff.models.Room
import ff.models.Sleep
import ff.net.services.GroupServices
import ff.net.services.GuestServices
import kotlinx.android.synthetic.main.activity_guest_sleep_edit.*
import java.util.Calendar
import java.util.Date

class GuestSleepEditActivity : AppCompatActivity() {

    lateinit var sleep : Sleep
    var modeCreate = false
        private set
    var houseId = -1
        private set

    private lateinit var guestSearchDialog : GuestSearchDialog
    private lateinit var chooseFreeRoomDialog : ChooseFreeRoomDialog
    private var entityIndex = -1
    var freeRoomsNeedReload = true

    private val groupServices = GroupServices()
    private val guestsServices = GuestServices()

    var groupId = 0
        private set
    lateinit var deletedSleepsIds : ArrayList<Int>
    lateinit var addedSleeps : ArrayList<Sleep>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_sleep_edit)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        fab.setOnClickListener { saveClick() }
        houseId = intent.getIntExtra("house_id", -1)
        modeCreate = intent.getBooleanExtra("mode_create", false)
        entityIndex = intent.getIntExtra("index", -1)
        addedSleeps = intent.getParcelableArrayListExtra("added_sleeps")
        // Create mode starts from an empty Sleep; otherwise a "model" extra is required.
        sleep = if (modeCreate) Sleep() else intent.getParcelableExtra("model")
        title = getString(R.string.guest_sleep_editor_title)

        groupId = intent.getIntExtra("group_id", 0)
        // With no extra, this becomes an empty list.
        deletedSleepsIds = intent.getIntegerArrayListExtra("deleted_sleeps") ?: ArrayList()

        etGuest.setOnClickListener { guestSearchDialog.show() }
        etDateFrom.setOnClickListener { selectDate(true) }
        etDateTo.setOnClickListener { selectDate(false) }
        etRoom.setOnClickListener { chooseRoomClick() }

        // The listeners above reach these dialogs only when clicked, so creating them after
        // setting the listeners still works.
        guestSearchDialog = GuestSearchDialog(this)
        chooseFreeRoomDialog = ChooseFreeRoomDialog(this, this::roomSelected)

        if (!modeCreate)
            // In edit mode the sleep must carry a guestId; the form is filled only after the guest
            // arrives.
            guestsServices.fetchById(sleep.guestId!!,
                {guest -> sleep.guest = guest; fillForms()},
                {error -> Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show()}
                )

    }

    private fun fillForms() {
        if (sleep.guest != null)
                etGuest.setText(getString(R.string.guest_search_list_shown_info, sleep.guest!!.firstname, sleep.guest!!.lastname, sleep.guest!!.birthDate.get(Calendar.YEAR)))

        if (sleep.fromDate != null)
            etDateFrom.setText(sleep.fromDate!!.toCzFormatString())
        if (sleep.toDate != null)
            etDateTo.setText(sleep.toDate!!.toCzFormatString())
        // A room is required here, since only edit mode calls this.
        etRoom.setText(sleep.room!!.number.toString())
    }

    private fun chooseRoomClick() {
        // A room can only be chosen once a valid date range is set.
        if (!this.checkDatesInModel_displayToastWhenError())
            return

        chooseFreeRoomDialog.show()
    }

    fun editGuest(guest : Guest) {
        val intent = Intent(this, GuestEditActivity::class.java)
        intent.putExtra("edit_guest", guest)
        startActivityForResult(intent, REQUEST_EDIT_GUEST)
    }

    fun guestSelected(guest : Guest) {
        sleep.guestId = guest.id
        sleep.guest = guest
        guestSearchDialog.dismiss()

        etGuest.setText(getString(R.string.guest_search_list_shown_info, guest.firstname, guest.lastname, guest.birthDate.get(Calendar.YEAR)))
    }

    private fun roomSelected(room : FreeRoomInfo) {
        sleep.roomId = room.id
        sleep.room = Room(room.id, room.number)

        chooseFreeRoomDialog.dismiss()
        etRoom.setText(room.number.toString())
    }

    private fun selectDate(settingDateFrom : Boolean) {
        // The end-date picker opens on the end date, else on the start date, else on today.
        val selectedDate = if (settingDateFrom) sleep.fromDate ?: getTodayCalendar().time
            else sleep.toDate ?: sleep.fromDate ?:getTodayCalendar().time
        val dateDial = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    val newDate = Date(year - 1900, month, day)
                    // Only a real change marks the free rooms for reloading; picking the same day
                    // again leaves the flag as it is.
                    if (settingDateFrom && sleep.fromDate != newDate) {
                        sleep.fromDate = newDate
                        freeRoomsNeedReload = true
                    } else if (!settingDateFrom && sleep.toDate != newDate) {
                        sleep.toDate = newDate
                        freeRoomsNeedReload = true
                    }

                    if (settingDateFrom)
                        // The picker's month is 0-based, so one is added for display.
                        etDateFrom.setText(getString(R.string.date_format, day, month + 1, year))
                    else
                        etDateTo.setText(getString(R.string.date_format, day, month + 1, year))
                },
                selectedDate.year +1900,
                selectedDate.month,
                selectedDate.date)

        dateDial.show()
    }

    private fun saveClick() {
        if (!this.checkDatesInModel_displayToastWhenError())
            return

        if (sleep.guestId == null) {
            Toast.makeText(this, R.string.error_choose_guest, Toast.LENGTH_LONG).show()
            return
        }
        // A roomId of 0 counts as no room chosen.
        if (sleep.roomId == 0) {
            Toast.makeText(this, R.string.error_choose_room, Toast.LENGTH_LONG).show()
            return
        }

        // a sleep without an id has not been saved yet
        val resultCase = if (sleep.id == 0) RESULT_GUESTSLEEP_CREATED else RESULT_GUESTSLEEP_EDITED

        val returnIntent = Intent()
        returnIntent.putExtra("data", sleep)
        // The index is returned unchanged, so the caller can find the edited entry; it is -1 when
        // none was passed.
        returnIntent.putExtra("index", entityIndex)
        setResult(resultCase, returnIntent)
        finish()
    }

    /**
     * Both dates must be set and the start must be strictly before the end; equal dates are
     * rejected.
     */
    private fun checkDatesInModel_displayToastWhenError() : Boolean {
        if (sleep.fromDate == null || sleep.toDate == null) {
            Toast.makeText(this, R.string.error_chose_both_dates, Toast.LENGTH_LONG).show()
            return false
        }
        else if (sleep.fromDate!! > sleep.toDate!!) {
            Toast.makeText(this, R.string.error_date_to_is_not_after_date_from, Toast.LENGTH_LONG).show()
            return false
        }
        else if (sleep.fromDate!! == sleep.toDate!!) {
            Toast.makeText(this, R.string.error_choose_two_different_dates, Toast.LENGTH_LONG).show()
            return false
        }
        else {
            return true
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CREATE_GUEST) {
            // Result 1 carries the new Guest under the "guestId" key and selects it; result 2 only
            // closes the search dialog.
            if (resultCode == 1) {
                val createdGuest = data!!.getParcelableExtra<Guest>("guestId")
                guestSelected(createdGuest)


            } else if (resultCode == 2) {
                guestSearchDialog.dismiss()
            }
        }
    }

    companion object {
        const val RESULT_GUESTSLEEP_CREATED = 1
        const val RESULT_GUESTSLEEP_EDITED = 2

        const val REQUEST_CREATE_GUEST = 1
        const val REQUEST_EDIT_GUEST = 2
    }

}
