/*
 * Robolectric test that stores a guest and a group with a two-night sleep through the app's
 * services. It then checks how the hostels calendar shows that sleep, and that tapping the sleep
 * leads to editing its group. Each asynchronous step is waited out with ApiTestSupport.await
 * before its result is read, because the sleep needs the guest's id and the group must exist
 * before the calendar loads.
 */
package ff.ubysys

import android.support.v7.app.AlertDialog
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import ff.extensions.getTodayCalendar
import ff.extensions.isWeekend
import ff.extensions.toShortCzFormatString
import ff.models.Group
import ff.models.GroupEditModel
import ff.models.Guest
import ff.models.Sleep
import ff.net.services.GroupServices
import ff.net.services.GuestServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** Day [row] of the calendar, column [col] (rooms by number). */
fun HostelsCalendarActivity.calendarCell(row: Int, col: Int) =
        findViewById<LinearLayout>(R.id.llCalendar).getChildAt(row).findViewById<LinearLayout>(R.id.llCells).getChildAt(col) as TextView

/**
 * Shifts the calendar from getTodayCalendar by the given number of days with Calendar.add, which
 * rolls over months, e.g. 3 from 30 January gives 2 February.
 */
fun daysFromToday(days: Int) = getTodayCalendar().also { it.add(Calendar.DATE, days) }

@RunWith(RobolectricTestRunner::class)
class HostelsCalendarActivityTest {

    @Test
    fun storedSleepShowsInItsCellAndOpensItsGroup() {
        ApiTestSupport.useStandIn()
        ApiTestSupport.signIn()
        var guest: Guest? = null
        GuestServices().create(Guest(firstname = "Jan", lastname = "Kalendar"), { guest = it }, { throw AssertionError(it) })
        ApiTestSupport.await { guest != null }
        // Tomorrow and the day after, in room number 2 (room id 2, second column) of house 1.
        val model = GroupEditModel().also { it.name = "Skupina" }
        // The assertions below expect the rows for tomorrow and the day after to show the guest,
        // but not the row three days on, so toDate is the day of departure and not a night spent.
        model.addedEditedSleeps.add(Sleep(guestId = guest!!.id, fromDate = daysFromToday(1).time, toDate = daysFromToday(3).time, roomId = 2))
        var group: Group? = null
        GroupServices().create(model, { group = it }, { throw AssertionError(it) })
        ApiTestSupport.await { group != null }

        val activity = Robolectric.buildActivity(HostelsCalendarActivity::class.java).setup().get()
        val spHouses = activity.findViewById<Spinner>(R.id.spHouses)
        ApiTestSupport.await { spHouses.adapter?.count == 2 }
        spHouses.setSelection(0)
        val calendar = activity.findViewById<LinearLayout>(R.id.llCalendar)
        // Other tests' sleeps may share the cells: each is looked for by its guest's name.
        val shows = { row: Int, col: Int -> activity.calendarCell(row, col).text.contains("Jan Kalendar") }
        ApiTestSupport.await { calendar.childCount == 14 && shows(1, 1) }

        // Row 0 is today, so rows 1 and 2 hold the sleep, while rows 0 and 3 and the room in
        // column 0 must not show it.
        assertEquals(listOf(false, true, true, false), (0..3).map { shows(it, 1) })
        assertFalse(shows(1, 0))
        // Row 0's label must contain today in the short Czech format, and every one of the 14 rows
        // must have a background exactly when its date falls on a weekend.
        assertTrue(calendar.getChildAt(0).findViewById<TextView>(R.id.tvDay).text.contains(getTodayCalendar().toShortCzFormatString()))
        (0 until 14).forEach { assertEquals(daysFromToday(it).isWeekend(), calendar.getChildAt(it).background != null) }

        activity.calendarCell(2, 1).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val row = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
                .first { it.findViewById<TextView>(R.id.tvGuestName).text == "Jan Kalendar" }
        // The edit button must start GroupEditActivity for a result with request code 4, carrying
        // the selected house and the id the server gave the group.
        row.findViewById<android.view.View>(R.id.ibEditGroup).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(4, started.requestCode)
        assertEquals(GroupEditActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1, started.intent.getIntExtra("house_id", 0))
        assertEquals(group!!.id, started.intent.getIntExtra("group_id", 0))
    }
}
