/*
 * Lets the user create or edit one Sleep record by choosing a guest, a from and to date, and a
 * free room, then returns the record to the calling activity as a result. onCreate reads the
 * intent extras and takes either a new Sleep or the one passed in. It then attaches listener
 * objects that call back into this activity's public methods (guestSelected, roomSelected,
 * selectDate, chooseRoomClick, saveClick), and each of these writes into the shared sleep field.
 * In edit mode, the guest is fetched asynchronously by id before the form reflects it.
 */
package ff.ubysys

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.AutoCompleteTextView
import android.widget.Toast
import ff.extensions.getTodayCalendar
import ff.extensions.toCzFormatString
import ff.models.FreeRoomInfo
import ff.models.Guest
import ff.models.Room
import ff.models.Sleep
import ff.net.services.GroupServices
import ff.net.services.GuestServices
import java.util.Calendar
import java.util.Date

class GuestSleepEditActivity : AppCompatActivity() {

    private val groupServices = GroupServices()
    private val guestsServices = GuestServices()

    /**
     * Taken from the "mode_create" extra; true means a blank Sleep is built instead of reading
     * "model".
     */
    var modeCreate: Boolean = false
        private set
    lateinit var sleep: Sleep
    /**
     * Stays -1 when the "house_id" extra is absent.
     */
    var houseId: Int = -1
        private set

    lateinit var guestSearchDialog: GuestSearchDialog
    private lateinit var chooseFreeRoomDialog: ChooseFreeRoomDialog

    /**
     * Read from "index" (-1 if absent) and sent back unchanged in the result, next to the saved
     * Sleep.
     */
    private var entityIndex: Int = 0
    /**
     * Starts true, and selectDate sets it to true whenever a picked date differs from the stored
     * one; nothing in this class sets it back to false.
     */
    var freeRoomsNeedReload: Boolean = true
    var groupId : Int = 0
        private set
    /**
     * Falls back to an empty list when the "deleted_sleeps" extra is missing, unlike addedSleeps,
     * which has no fallback.
     */
    lateinit var deletedSleepsIds : ArrayList<Int>
    lateinit var addedSleeps : ArrayList<Sleep>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_sleep_edit)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(SaveSleepClickListener(this))

        houseId = intent.getIntExtra("house_id", -1)
        modeCreate = intent.getBooleanExtra("mode_create", false)
        entityIndex = intent.getIntExtra("index", -1)
        addedSleeps = intent.getParcelableArrayListExtra("added_sleeps")

        if (modeCreate) {
            sleep = Sleep()
        } else {
            // Edit mode relies on the caller having put a parcelled Sleep under "model".
            sleep = intent.getParcelableExtra("model")
        }
        setTitle(getString(R.string.activity_guest_sleep_edit_title))

        groupId = intent.getIntExtra("group_id", 0)

        deletedSleepsIds = intent.getIntegerArrayListExtra("deleted_sleeps") ?: ArrayList()

        findViewById<AutoCompleteTextView>(R.id.etGuest).setOnClickListener(GuestSearchClickListener(this))
        findViewById<AutoCompleteTextView>(R.id.etDateFrom).setOnClickListener(DateFromClickListener(this))
        findViewById<AutoCompleteTextView>(R.id.etDateTo).setOnClickListener(DateToClickListener(this))
        findViewById<AutoCompleteTextView>(R.id.etRoom).setOnClickListener(ChooseRoomClickListener(this))

        guestSearchDialog = GuestSearchDialog(this)
        chooseFreeRoomDialog = ChooseFreeRoomDialog(this, RoomSelectedReference(this))

        // Requires sleep.guestId to be non-null, or the !! throws. Success goes to OnGuestSelected
        // and failure to OnApiError.
        if (!modeCreate) { //edit
            // load guest, then fill forms
            guestsServices.fetchById(sleep.guestId!!,
                    OnGuestSelected(this), OnApiError(this))
        }
    }


    /**
     * Guest and dates are optional here, but the room is dereferenced with !!, so calling this on
     * a Sleep without a room throws.
     */
    fun fillForms() {
        if (sleep.guest != null) {
            findViewById<AutoCompleteTextView>(R.id.etGuest).setText(getString(R.string.guest_view_name_birthday, sleep.guest!!.firstname, sleep.guest!!.lastname, sleep.guest!!.birthDate.get(Calendar.YEAR)))
        }
        if (sleep.fromDate != null) {
            findViewById<AutoCompleteTextView>(R.id.etDateFrom).setText(sleep.fromDate!!.toCzFormatString())
        }
        if (sleep.toDate != null) {
            findViewById<AutoCompleteTextView>(R.id.etDateTo).setText(sleep.toDate!!.toCzFormatString())
        }
        findViewById<AutoCompleteTextView>(R.id.etRoom).setText(sleep.room!!.number.toString())
    }

    /**
     * The room dialog opens only after the date range passes validation; otherwise a toast
     * explains why it stayed closed.
     */
    fun chooseRoomClick() {
        if (checkDatesInModel_displayToastWhenError()) {
            chooseFreeRoomDialog.show()
        }
    }


    fun editGuest(guest: Guest) {
        val intent = Intent(this, GuestEditActivity::class.java)
        intent.putExtra("edit_guest", guest)
        startActivityForResult(intent, REQUEST_EDIT_GUEST)
    }

    /**
     * Stores both the id, which saveClick checks, and the full Guest, which fillForms uses. It
     * then closes the search dialog and shows the name with the birth year.
     */
    fun guestSelected(guest: Guest) {
        sleep.guestId = guest.id
        sleep.guest = guest
        guestSearchDialog.dismiss()
        findViewById<AutoCompleteTextView>(R.id.etGuest).setText(getString(R.string.guest_view_name_birthday, guest.firstname, guest.lastname, guest.birthDate.get(Calendar.YEAR)))
    }

    /**
     * Builds a minimal Room from the free-room info so that fillForms can later read room.number.
     */
    fun roomSelected(room: FreeRoomInfo) {
        sleep.roomId = room.id
        sleep.room = Room(room.id, room.number)
        chooseFreeRoomDialog.dismiss()
        findViewById<AutoCompleteTextView>(R.id.etRoom).setText(room.number.toString())
    }

    /**
     * The picker opens on the current from-date, or for the to-date on the to-date, then the
     * from-date. If neither is set, it opens on today.
     */
    fun selectDate(settingDateFrom: Boolean) {
        val selectedDate =
                if (settingDateFrom) {
                    sleep.fromDate
                } else {
                    sleep.toDate ?: sleep.fromDate
                } ?: getTodayCalendar().time

        val dateDial = DatePickerDialog(this,
                { view, year, nMonth, dayOfMonth ->
                    val newDate = Date(year - 1900, nMonth, dayOfMonth)
                    if (settingDateFrom) {
                        // Date equality compares exact milliseconds, so picking the same day as a
                        // midnight-stored date leaves the reload flag unchanged.
                        if (sleep.fromDate != newDate) {
                            sleep.fromDate = newDate
                            freeRoomsNeedReload = true
                        }
                    } else {
                        if (sleep.toDate != newDate) {
                            sleep.toDate = newDate
                            freeRoomsNeedReload = true
                        }
                    }
                    val forUpdate = if (settingDateFrom) {
                        findViewById<AutoCompleteTextView>(R.id.etDateFrom)
                    } else {
                        findViewById<AutoCompleteTextView>(R.id.etDateTo)
                    }

                    forUpdate.setText(getString(R.string.date_cz_format, dayOfMonth, nMonth + 1, year))
                }, selectedDate.year + 1900, selectedDate.month, selectedDate.date)
        dateDial.show()
    }

    /**
     * Checks dates, then guest, then room, and stops at the first failure with a toast. A roomId
     * of 0 counts as no room chosen.
     */
    fun saveClick() { //VALIDATE
        if (!checkDatesInModel_displayToastWhenError()) {
            return
        }

        if (sleep.guestId == null) {
            Toast.makeText(this, R.string.toast_guest_object_null_sleep, Toast.LENGTH_LONG).show()
            return
        }

        if (sleep.roomId == 0) {
            Toast.makeText(this, R.string.toast_room_object_null_sleep, Toast.LENGTH_LONG).show()
            return
        }

            // A Sleep whose id is 0 has not been saved yet, so it is reported as created; any
            // other id is reported as edited.
            val resultCodetoReport = if (sleep.id == 0) {
                RESULT_GUESTSLEEP_CREATED
            } else {
                RESULT_GUESTSLEEP_EDITED
            }
            val data = Intent()
            data.putExtra("data", sleep)
            data.putExtra("index", entityIndex)
            setResult(resultCodetoReport, data)
            finish()
    }

    /**
     * Rejects a missing date, a from-date after the to-date, and equal dates. A range therefore
     * has to span at least some time forward, for example from one day to the next.
     */
    private fun checkDatesInModel_displayToastWhenError(): Boolean {
        if (sleep.fromDate == null || sleep.toDate == null) {
            Toast.makeText(this, R.string.toast_sleep_to_from_date_obj_null, Toast.LENGTH_LONG).show()
            return false
        }

        val fromDate = sleep.fromDate!!
        val toDate = sleep.toDate!!

        if (fromDate > toDate) {
            Toast.makeText(this, R.string.toast_sleep_from_date_after_todate, Toast.LENGTH_LONG).show()
            return false
        } else if (fromDate == toDate) {
            Toast.makeText(this, R.string.toast_sleep_from_equal_todate, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Only REQUEST_CREATE_GUEST is handled; results for REQUEST_EDIT_GUEST are ignored here.
     * Result 1 must carry a Guest under "guestId", or data!! throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CREATE_GUEST) {
            if (resultCode == 1) {
                val newGuest = data!!.getParcelableExtra<Guest>("guestId")
                guestSelected(newGuest)
            } else if (resultCode == 2) {
                // dismisni rodic dialog
                guestSearchDialog.dismiss()
            }
        }
    }

    /**
     * Request codes and result codes share the values 1 and 2 but are matched separately, so they
     * do not collide.
     */
    companion object {
        const val REQUEST_CREATE_GUEST = 1
        const val REQUEST_EDIT_GUEST = 2
        const val RESULT_GUESTSLEEP_CREATED = 1
        const val RESULT_GUESTSLEEP_EDITED = 2
    }
}
