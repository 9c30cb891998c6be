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

    companion object {
        /**
         * Result codes and request codes share the values 1 and 2 but travel on separate channels.
         */
        const val RESULT_GUESTSLEEP_CREATED = 1
        const val RESULT_GUESTSLEEP_EDITED = 2
        const val REQUEST_CREATE_GUEST = 1
        const val REQUEST_EDIT_GUEST = 2
    }

    lateinit var deletedSleepsIds : ArrayList<Int>
    lateinit var addedSleeps : ArrayList<Sleep>

    var groupId: Int = 0
        private set

    private var entityIndex = 0

    lateinit var sleep: Sleep

    private lateinit var guestSearchDialog: GuestSearchDialog
    private lateinit var chooseFreeRoomDialog: ChooseFreeRoomDialog

    var modeCreate = false
        private set
    var houseId = -1
        private set

    var freeRoomsNeedReload = true

    private val groupServices = GroupServices()
    private val guestsServices = GuestServices()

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
        // Defaults to -1 when absent. It is sent back unchanged with the result.
        entityIndex = intent.getIntExtra("index", -1)
        addedSleeps = intent.getParcelableArrayListExtra<Sleep>("added_sleeps")

        sleep = if (modeCreate) {
            Sleep()
        } else {
            intent.getParcelableExtra("model") as Sleep
        }

        title = getString(R.string.guest_sleep_editor_title)


        groupId = intent.getIntExtra("group_id", 0)
        // Defaults to an empty list when the caller passes no deleted ids.
        deletedSleepsIds = intent.getIntegerArrayListExtra("deleted_sleeps") ?:  ArrayList<Int>()

        etGuest.setOnClickListener { guestSearchDialog.show() }
        etDateFrom.setOnClickListener { selectDate(true) }
        etDateTo.setOnClickListener { selectDate(false) }
        etRoom.setOnClickListener { chooseRoomClick() }

        guestSearchDialog = GuestSearchDialog(this)
        chooseFreeRoomDialog = ChooseFreeRoomDialog(this, this::roomSelected)

        if (!modeCreate) {

            // Edit mode needs a guestId. The form is filled whether or not the guest fetch
            // succeeds; on failure only the guest field stays empty.
            guestsServices.fetchById(sleep.guestId!!, { guest ->
                sleep.guest = guest
                fillForms()
            }, {
                fillForms()
            })
        }

    }

    private fun fillForms() {
        if (sleep.guest != null)
            etGuest.setText(getString(R.string.guest_search_list_shown_info,
            sleep.guest!!.firstname, sleep.guest!!.lastname, sleep.guest!!.birthDate.get(Calendar.YEAR)))

        if (sleep.fromDate != null) {
            etDateFrom.setText(sleep.fromDate!!.toCzFormatString())
        }
        if (sleep.toDate != null) {
            etDateTo.setText(sleep.toDate!!.toCzFormatString())
        }
        // Assumes the sleep already has a room, which holds for edit mode.
        etRoom.setText(sleep.room!!.number.toString())
    }

    private fun chooseRoomClick() {
        // Rooms can only be chosen once a valid date range exists.
        if (!checkDatesInModel_displayToastWhenError()) {
            return
        }
        chooseFreeRoomDialog.show()
    }

    public fun editGuest(guest: Guest) {
        val intent = Intent(this, GuestEditActivity::class.java)
        intent.putExtra("edit_guest", guest)
        startActivityForResult(intent, GuestSleepEditActivity.REQUEST_EDIT_GUEST)
    }

    fun guestSelected(guest: Guest) {
        sleep.guestId = guest.id
        sleep.guest = guest
        guestSearchDialog.dismiss()

        etGuest.setText(getString(R.string.guest_search_list_shown_info,
                guest.firstname, guest.lastname, guest.birthDate.get(Calendar.YEAR)))

    }

    private fun roomSelected(room: FreeRoomInfo) {

        sleep.roomId = room.id
        sleep.room = Room(room.id, room.number)

        chooseFreeRoomDialog.dismiss()

        etRoom.setText(room.number.toString())
    }

    private fun selectDate(settingDateFrom: Boolean) {

        // Initial picker date: "from" uses fromDate; "to" uses toDate, else fromDate, else today.
        // So the first "to" pick opens on the chosen arrival day.
        var selectedDate : Date = (if (settingDateFrom) { sleep.fromDate} else  {sleep.toDate ?: sleep.fromDate})
            ?: getTodayCalendar().time

        val dateDial = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            // Date counts years from 1900
            val date = Date(year - 1900, month, dayOfMonth)
            if (settingDateFrom) {
                sleep.fromDate = date
                etDateFrom.setText(date.toCzFormatString())
            } else {
                sleep.toDate = date
                etDateTo.setText(date.toCzFormatString())
            }
            // Any date change marks the free-room list for reload, since free rooms depend on the
            // stay dates.
            freeRoomsNeedReload = true
        }, selectedDate.year + 1900, selectedDate.month, selectedDate.date)
        dateDial.show()
    }

    private fun saveClick() {
        if (!checkDatesInModel_displayToastWhenError()) {
            return;
        }
        else if (sleep.guestId == null) {
            Toast.makeText(this, R.string.error_choose_guest, Toast.LENGTH_LONG).show()
            return;
        }
        else if (sleep.roomId == 0) {
            Toast.makeText(this, R.string.error_choose_room, Toast.LENGTH_LONG).show()
            return;
        }

        // A sleep with id 0 is reported as created, any other id as edited. The caller puts the
        // result back at the returned index.
        val resCode = if (sleep.id == 0) GuestSleepEditActivity.RESULT_GUESTSLEEP_CREATED else GuestSleepEditActivity.RESULT_GUESTSLEEP_EDITED
        val intent = Intent()
        intent.putExtra("data", sleep)
        intent.putExtra("index", entityIndex)

        setResult(resCode, intent)
        finish()
    }


    /**
     * Returns true only when both dates are set and fromDate is strictly before toDate. On failure
     * it shows a toast naming the problem.
     */
    private fun checkDatesInModel_displayToastWhenError() : Boolean
    {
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
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            REQUEST_CREATE_GUEST -> {
                // 1: guest created, 2: guest creation cancelled
                when(resultCode) {
                    // Result 1 carries the new guest under "guestId" and selects it. Result 2 only
                    // closes the search dialog.
                    1 -> {
                        guestSelected(data!!.getParcelableExtra("guestId"))
                    }
                    2 -> {
                        guestSearchDialog.dismiss()
                    }
                }
            }
        }
    }

}
