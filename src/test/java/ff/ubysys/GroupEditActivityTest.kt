/*
 * Follows a group of guests from HostelsCalendarActivity through GroupEditActivity and back. Two
 * guests are created and a group with a sleep for each is saved. The group is then reopened from a
 * calendar cell, one sleep is removed and the other is extended. GuestSleepEditActivity never
 * runs: its results reach the group editor through receiveResult, and saveAndReturn passes the
 * group editor's result back to the calendar.
 */
package ff.ubysys

import android.app.Activity
import android.content.Intent
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ff.models.Guest
import ff.models.Room
import ff.models.Sleep
import ff.net.services.GuestServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GroupEditActivityTest {

    @Test
    fun groupCreatedWithTwoSleepsThenEditedAndTheCalendarFollows() {
        ApiTestSupport.useStandIn()
        ApiTestSupport.signIn()
        val guests = ArrayList<Guest>()
        // Each create callback adds its guest, and awaiting the size covers both creations.
        listOf("Eva", "Petr").forEach { GuestServices().create(Guest(firstname = it, lastname = "Skupinova"), { g -> guests.add(g) }, { e -> throw AssertionError(e) }) }
        ApiTestSupport.await { guests.size == 2 }
        val calendar = Robolectric.buildActivity(HostelsCalendarActivity::class.java).setup().get()
        // The test waits until the calendar layout has its 14 children before touching it.
        ApiTestSupport.await { calendar.findViewById<LinearLayout>(R.id.llCalendar).childCount == 14 }

        calendar.findViewById<View>(R.id.fabNewGroup).performClick()
        val newGroup = shadowOf(calendar).nextStartedActivityForResult
        // Request code 4 and group_id 0 mark a group that does not exist yet.
        assertEquals(4, newGroup.requestCode)
        assertEquals(0, newGroup.intent.getIntExtra("group_id", -1))
        val editor = Robolectric.buildActivity(GroupEditActivity::class.java, newGroup.intent).setup().get()
        editor.findViewById<EditText>(R.id.etGroupName).setText("Skupina")
        // Tonight and tomorrow night: Eva in room 1, Petr in room 2.
        guests.forEachIndexed { i, guest ->
            editor.findViewById<View>(R.id.btnAddSleep).performClick()
            val sleepEditor = shadowOf(editor).nextStartedActivity
            assertEquals(true, sleepEditor.getBooleanExtra("mode_create", false))
            // The sleep editor gets the sleeps added so far: none before the first guest and one
            // before the second.
            assertEquals(i, sleepEditor.getParcelableArrayListExtra<Sleep>("added_sleeps")!!.size)
            // Sleep i goes into room i + 1, from today until two days later.
            val sleep = Sleep(guestId = guest.id, fromDate = daysFromToday(0).time, toDate = daysFromToday(2).time, roomId = i + 1, room = Room(i + 1, i + 1), guest = guest)
            // Index -1 tells the group editor to append the sleep rather than replace one.
            shadowOf(editor).receiveResult(sleepEditor, GuestSleepEditActivity.RESULT_GUESTSLEEP_CREATED, Intent().putExtra("data", sleep).putExtra("index", -1))
        }
        saveAndReturn(editor, calendar, newGroup.intent)
        // Other tests' sleeps may share the cells: each is looked for by its guest's name.
        val shows = { row: Int, col: Int, name: String -> calendar.calendarCell(row, col).text.contains("$name Skupinova") }
        // Rows count days from today and columns follow the rooms: both stays show in row 1, and
        // row 2 stays empty because nobody sleeps a third night yet.
        ApiTestSupport.await { shows(1, 0, "Eva") && shows(1, 1, "Petr") }
        assertFalse(shows(2, 0, "Eva"))

        // Open the group from Petr's cell, remove Petr and keep Eva one night longer.
        calendar.calendarCell(0, 1).performClick()
        // The cell opens a dialog that lists its sleeps; Petr's row carries the button that edits
        // his group.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
                .first { it.findViewById<TextView>(R.id.tvGuestName).text == "Petr Skupinova" }.findViewById<View>(R.id.ibEditGroup).performClick()
        val editGroup = shadowOf(calendar).nextStartedActivityForResult
        val editor2 = Robolectric.buildActivity(GroupEditActivity::class.java, editGroup.intent).setup().get()
        val llSleeps = editor2.findViewById<LinearLayout>(R.id.llSleeps)
        // The editor loads the group's two sleeps asynchronously.
        ApiTestSupport.await { llSleeps.childCount == 2 }
        assertEquals("Skupina", editor2.findViewById<EditText>(R.id.etGroupName).text.toString())
        val rows = { (0 until llSleeps.childCount).map { llSleeps.getChildAt(it) } }
        val petr = rows().first { it.findViewById<TextView>(R.id.tvSleepGuest).text.startsWith("Petr") }
        petr.findViewById<View>(R.id.ibRemoveSleep).performClick()
        // Removing a row takes effect in the list at once, before any save.
        assertEquals(1, llSleeps.childCount)
        rows()[0].performClick()
        val sleepEditor = shadowOf(editor2).nextStartedActivity
        assertEquals(false, sleepEditor.getBooleanExtra("mode_create", true))
        // Eva is now the only row, at index 0, and the removed sleep is reported through
        // deleted_sleeps.
        assertEquals(0, sleepEditor.getIntExtra("index", -1))
        assertEquals(0, sleepEditor.getParcelableArrayListExtra<Sleep>("added_sleeps")!!.size)
        assertEquals(1, sleepEditor.getIntegerArrayListExtra("deleted_sleeps")!!.size)
        val eva = sleepEditor.getParcelableExtra<Sleep>("model")!!
        // A departure three days on adds a third night, which shows in row 2.
        eva.toDate = daysFromToday(3).time
        shadowOf(editor2).receiveResult(sleepEditor, GuestSleepEditActivity.RESULT_GUESTSLEEP_EDITED, Intent().putExtra("data", eva).putExtra("index", 0))
        saveAndReturn(editor2, calendar, editGroup.intent)
        // Petr's removal clears his cell, and Eva's longer stay now reaches row 2.
        ApiTestSupport.await { shows(2, 0, "Eva") && !shows(0, 1, "Petr") }
    }

    private fun saveAndReturn(editor: GroupEditActivity, calendar: HostelsCalendarActivity, request: Intent) {
        editor.findViewById<FloatingActionButton>(R.id.fab).performClick()
        ApiTestSupport.await { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // Delivers RESULT_OK under the calendar's original request, after which the test expects
        // its cells to change.
        shadowOf(calendar).receiveResult(request, Activity.RESULT_OK, null)
    }
}
