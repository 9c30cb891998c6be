/*
 * Edits or creates a group in a house. onCreate loads the agencies into a spinner and, for an
 * existing group, loads its fields and sleeps. The sleep list stays in memory: sleeps are edited
 * through GuestSleepEditActivity and removed locally, and the ids of removed stored sleeps are
 * collected separately. Saving builds one GroupEditModel from the form, the changed sleeps and
 * those deleted ids, and sends it in a single create or edit call, so nothing reaches the server
 * before save. The agency and group loads run independently, and showAgency runs after each, so
 * the spinner is right whichever finishes last.
 */
package ff.ubysys

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import ff.extensions.toCzFormatString
import ff.models.Agency
import ff.models.EntityState
import ff.models.Group
import ff.models.GroupEditModel
import ff.models.Sleep
import ff.net.services.AgencyServices
import ff.net.services.GroupServices
import ff.net.utils.ApiErrorCodes

class GroupEditActivity : AppCompatActivity() {

    companion object {
        /**
         * Checked in onActivityResult to pick out the sleep editor's results.
         */
        const val REQUEST_EDIT_SLEEP = 1
    }

    private val groupServices = GroupServices()
    /**
     * Used here only to pass on to the sleep editor.
     */
    private var houseId = 0
    private var groupId = 0
    /**
     * Null means no agency. fillForms sets it and showAgency reads it, while saveClick reads the
     * spinner position instead.
     */
    private var agencyId: Int? = null
    /**
     * Kept in the spinner's order after its leading none entry, so spinner position p is
     * agencies[p - 1].
     */
    private var agencies: List<Agency> = ArrayList()
    /**
     * Rows and the sleep editor refer to sleeps by their index here, so positions must stay stable
     * while an editor is open.
     */
    private val sleeps = ArrayList<Sleep>()
    /**
     * Server ids of stored sleeps removed on this screen; they go out with the save.
     */
    private val deletedSleeps = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_edit)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = getString(R.string.group_edit_title)

        houseId = intent.getIntExtra("house_id", 0)
        groupId = intent.getIntExtra("group_id", 0)

        findViewById<Button>(R.id.btnAddSleep).setOnClickListener { editSleep(-1) }
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { saveClick() }

        AgencyServices().fetchAll({ _agencies ->
            agencies = _agencies
            findViewById<Spinner>(R.id.spAgency).adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                    listOf(getString(R.string.group_agency_none)) + _agencies.map { it.name })
            // Called again here because the group may have loaded first, while the spinner still
            // had no agency items to select.
            showAgency()
        }, { error -> Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show() })

        // Group id 0 is a new group, which starts empty.
        if (groupId != 0) {
            groupServices.fetchById(groupId, { group -> fillForms(group) },
                    { error -> Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show() })
        }
    }

    private fun fillForms(group: Group) {
        findViewById<EditText>(R.id.etGroupName).setText(group.name)
        findViewById<EditText>(R.id.etGroupNote).setText(group.note)
        findViewById<EditText>(R.id.etGroupMail).setText(group.mail)
        findViewById<EditText>(R.id.etGroupTelephone).setText(group.telephone)
        agencyId = group.agencyId
        showAgency()
        // The list is replaced wholesale by the server's sleeps, so any sleep changed here before
        // the fetch returned is discarded.
        sleeps.clear()
        sleeps.addAll(group.sleeps)
        showSleeps()
    }

    /**
     * The spinner's first item is "none"; an agency that is not (yet) listed shows as none too.
     */
    private fun showAgency() = findViewById<Spinner>(R.id.spAgency).setSelection(agencies.indexOfFirst { it.id == agencyId } + 1)

    /**
     * Rebuilds every row from sleeps. Each row's listeners capture its index, so the rows must be
     * redrawn after any removal or those indexes go stale.
     */
    private fun showSleeps() {
        val llSleeps = findViewById<LinearLayout>(R.id.llSleeps)
        llSleeps.removeAllViews()
        sleeps.forEachIndexed { i, sleep ->
            val row = layoutInflater.inflate(R.layout.item_group_sleep, llSleeps, false)
            // A sleep without guest, dates or room makes these !! throw.
            row.findViewById<TextView>(R.id.tvSleepGuest).text = getString(R.string.group_sleep_guest, sleep.guest!!.firstname, sleep.guest!!.lastname)
            row.findViewById<TextView>(R.id.tvSleepDates).text = getString(R.string.group_sleep_dates, sleep.fromDate!!.toCzFormatString(), sleep.toDate!!.toCzFormatString())
            row.findViewById<TextView>(R.id.tvSleepRoom).text = getString(R.string.group_sleep_room, sleep.room!!.number)
            row.setOnClickListener { editSleep(i) }
            row.findViewById<ImageButton>(R.id.ibRemoveSleep).setOnClickListener { removeSleep(i) }
            llSleeps.addView(row)
        }
    }

    /**
     * Index -1 adds a new sleep. The sleep editor gets the group's other sleeps, so that the free
     * rooms it offers count each of them once and the edited one not at all.
     */
    private fun editSleep(index: Int) {
        val intent = Intent(this, GuestSleepEditActivity::class.java)
        intent.putExtra("house_id", houseId)
        intent.putExtra("group_id", groupId)
        intent.putExtra("mode_create", index == -1)
        if (index != -1) {
            intent.putExtra("model", sleeps[index])
        }
        intent.putExtra("index", index)
        // For index 2 of four sleeps, sleeps 0, 1 and 3 are sent as added_sleeps; for -1 all of
        // them are sent.
        intent.putParcelableArrayListExtra("added_sleeps", ArrayList(sleeps.filterIndexed { i, _ -> i != index }))
        // The editor also gets the ids of stored sleeps already removed here but not yet deleted
        // on the server.
        intent.putIntegerArrayListExtra("deleted_sleeps", deletedSleeps)
        startActivityForResult(intent, REQUEST_EDIT_SLEEP)
    }

    private fun removeSleep(index: Int) {
        val sleep = sleeps.removeAt(index)
        // Only a stored sleep has to be deleted on the server.
        if (sleep.id != 0) {
            deletedSleeps.add(sleep.id)
        }
        showSleeps()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code, such as a cancelled editor, leaves the list unchanged.
        if (requestCode == REQUEST_EDIT_SLEEP && (resultCode == GuestSleepEditActivity.RESULT_GUESTSLEEP_CREATED
                        || resultCode == GuestSleepEditActivity.RESULT_GUESTSLEEP_EDITED)) {
            val sleep = data!!.getParcelableExtra<Sleep>("data")!!
            // Marked so that save sends it; a new sleep stays new however often it is edited.
            sleep.entityState = if (resultCode == GuestSleepEditActivity.RESULT_GUESTSLEEP_CREATED) EntityState.CREATED else EntityState.EDITED
            // -1 appends the sleep; any other index replaces the sleep at that position.
            val index = data.getIntExtra("index", -1)
            if (index == -1) {
                sleeps.add(sleep)
            } else {
                sleeps[index] = sleep
            }
            showSleeps()
        }
    }

    private fun saveClick() {
        val model = GroupEditModel()
        model.id = groupId
        model.name = findViewById<EditText>(R.id.etGroupName).text.toString()
        model.note = findViewById<EditText>(R.id.etGroupNote).text.toString()
        model.mail = findViewById<EditText>(R.id.etGroupMail).text.toString()
        model.telephone = findViewById<EditText>(R.id.etGroupTelephone).text.toString()
        val agencyPos = findViewById<Spinner>(R.id.spAgency).selectedItemPosition
        // Position 0 is the none entry; position 3, for example, picks agencies[2].
        model.agencyId = if (agencyPos > 0) agencies[agencyPos - 1].id else null
        // Sleeps whose state is still UNCHANGED are left out of the request.
        model.addedEditedSleeps.addAll(sleeps.filter { it.entityState != EntityState.UNCHANGED })
        model.deletedSleeps.addAll(deletedSleeps)

        // Both create and edit end the screen with RESULT_OK on success; the returned group is not
        // used.
        val saved = { _: Group ->
            setResult(RESULT_OK)
            finish()
        }
        // A failure keeps the form and its unsaved sleeps, so saving can be tried again.
        val failed = { error: ApiErrorCodes -> Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show() }
        // Group id 0 goes to create and any other id to edit, matching what onCreate loaded.
        if (groupId == 0) {
            groupServices.create(model, saved, failed)
        } else {
            groupServices.edit(model, saved, failed)
        }
    }
}
