/*
 * Shows an occupancy grid for one house: DAYS_SHOWN day rows starting at getTodayCalendar(), one
 * column per room. Houses fill the spinner at start. Picking one fetches its details, rebuilds the
 * room-number header and calls reloadCalendar. That call fetches the sleeps for the date range,
 * places them into per-day cells, and showDays draws them. The house field is what reloadCalendar,
 * the new-group button and the group editor's return all read. A tap on a non-empty cell lists its
 * sleeps in a dialog, kept in cellDialog so a reload can close it.
 */
package ff.ubysys

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import ff.extensions.dayOfWeekCzStr
import ff.extensions.getTodayCalendar
import ff.extensions.isWeekend
import ff.extensions.toShortCzFormatString
import ff.models.CalendarCell
import ff.models.CalendarDay
import ff.models.House
import ff.models.SleepDisplayInfoRequest
import ff.net.services.GroupServices
import ff.net.services.HouseServices
import java.util.Calendar

class HostelsCalendarActivity : UbysysStandardActivity() {

    companion object {
        /**
         * Request code for GroupEditActivity; onActivityResult reloads only for this code.
         */
        const val REQUEST_EDIT_GROUP = 4
        /**
         * Number of day rows, and also the request span: from the first day to DAYS_SHOWN days
         * later.
         */
        const val DAYS_SHOWN = 14
    }

    private val houseServices = HouseServices()
    private val groupServices = GroupServices()
    /**
     * Kept in the spinner's order, so a spinner position indexes straight into it.
     */
    private var houses: List<House> = ArrayList()
    /**
     * Null until the first house details arrive; until then reloadCalendar does nothing and the
     * new-group button passes house id 0.
     */
    private var house: House? = null
    /**
     * The open cell dialog, if any, kept so a reload can close it before its sleeps go stale.
     */
    private var cellDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hostels_calendar)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.nav_calendar)

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // A user must be logged in before this screen opens, or this throws.
        navigationView.getHeaderView(0).findViewById<TextView>(R.id.tvLoggedUser).text = GlobalData.loggedUser!!.fullName()
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        // Drawer item taps are handled by UbysysStandardActivity.onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this)

        // Group id 0 opens the editor for a new group.
        findViewById<FloatingActionButton>(R.id.fabNewGroup).setOnClickListener { openGroup(house?.id ?: 0, 0) }
        findViewById<Spinner>(R.id.spHouses).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The spinner's own first selection after its adapter is set also lands here, which is
            // what loads the first house.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = loadHouse(houses[position].id)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        houseServices.fetchAll({ _houses ->
            houses = _houses
            // The spinner shows names only; houses holds the matching objects at the same
            // positions.
            findViewById<Spinner>(R.id.spHouses).adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, _houses.map { it.name })
        }, { error -> Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show() })
    }

    /**
     * The header and calendar are rebuilt only when the details fetch succeeds.
     */
    private fun loadHouse(houseId: Int) = houseServices.fetchDetails(houseId, { _house ->
        house = _house
        // The header is a day row with no day: the room numbers stand above their columns.
        val header = findViewById<LinearLayout>(R.id.llRoomsHeader)
        header.removeAllViews()
        val headerRow = layoutInflater.inflate(R.layout.item_calendar_day, header, false)
        val llRooms = headerRow.findViewById<LinearLayout>(R.id.llCells)
        // One header cell per room in house.rooms order, which is also the column order of every
        // day's cells.
        for (room in _house.rooms) {
            val tvRoom = layoutInflater.inflate(R.layout.item_calendar_cell, llRooms, false) as TextView
            tvRoom.text = room.number.toString()
            llRooms.addView(tvRoom)
        }
        header.addView(headerRow)
        // Runs after house is set, so the sleeps fetched are the new house's.
        reloadCalendar()
    }, { error -> Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show() })

    private fun reloadCalendar() {
        // The local copy keeps the callback below working on the house this request was made for,
        // even if the field changes meanwhile.
        val house = house ?: return
        // Closes any open cell dialog before its data is replaced.
        cellDialog?.dismiss()
        val from = getTodayCalendar()
        // Each day is its own copy, one day after the one before it.
        val days = (0 until DAYS_SHOWN).map { i -> CalendarDay((from.clone() as Calendar).also { it.add(Calendar.DATE, i) }, house.rooms.size) }
        // The range end is one day past the last row: with 14 rows from day 0, to is day 14, so
        // rows 0 to 13 are covered.
        val to = (from.clone() as Calendar).also { it.add(Calendar.DATE, DAYS_SHOWN) }

        groupServices.fetchSleepDisplayInfo(SleepDisplayInfoRequest(from.time, to.time, house.id), { sleeps ->
            for (sleep in sleeps) {
                // Finds the column by room id, in the same room order as the header.
                val column = house.rooms.indexOfFirst { it.id == sleep.roomId }
                // A sleep fills the nights from its first day up to, not including, its last.
                days.filter { !it.date.time.before(sleep.from) && it.date.time.before(sleep.to) }
                        .forEach { it.cells[column].sleepsInfo.add(sleep) }
            }
            // Draws only after every sleep has been placed.
            showDays(house, days)
        }, { error -> Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show() })
    }

    private fun showDays(house: House, days: List<CalendarDay>) {
        val llCalendar = findViewById<LinearLayout>(R.id.llCalendar)
        // Clears the old rows so a reload replaces them instead of adding more.
        llCalendar.removeAllViews()
        for (day in days) {
            val row = layoutInflater.inflate(R.layout.item_calendar_day, llCalendar, false)
            row.findViewById<TextView>(R.id.tvDay).text = getString(R.string.calendar_day_label, day.date.dayOfWeekCzStr, day.date.toShortCzFormatString())
            // Weekend days get their own row background.
            if (day.date.isWeekend()) {
                row.setBackgroundResource(R.drawable.calendar_weekend_bg)
            }
            val llCells = row.findViewById<LinearLayout>(R.id.llCells)
            // Cell i belongs to house.rooms[i], so the room number is taken by index.
            day.cells.forEachIndexed { i, cell ->
                val tvCell = layoutInflater.inflate(R.layout.item_calendar_cell, llCells, false) as TextView
                // Each sleep in the cell shows its guest description on its own line.
                tvCell.text = cell.sleepsInfo.joinToString("\n") { it.guestNameDesc }
                // Captures this day and cell, so the dialog lists this cell's sleeps.
                tvCell.setOnClickListener { cellClick(day, house.rooms[i].number, cell) }
                llCells.addView(tvCell)
            }
            llCalendar.addView(row)
        }
    }

    private fun cellClick(day: CalendarDay, roomNumber: Int, cell: CalendarCell) {
        // An empty cell opens no dialog.
        if (cell.sleepsInfo.isEmpty()) {
            return
        }
        // The dialog title names the day and room number; SleepInfoAdapter gives one row per
        // sleep.
        cellDialog = AlertDialog.Builder(this)
                .setTitle(getString(R.string.calendar_cell_title, day.date.toShortCzFormatString(), roomNumber))
                .setAdapter(SleepInfoAdapter(this, cell.sleepsInfo), null)
                .show()
    }

    private fun openGroup(houseId: Int, groupId: Int) {
        val intent = Intent(this, GroupEditActivity::class.java)
        // House id is 0 when no house has loaded yet; group id 0 comes from the new-group button.
        intent.putExtra("house_id", houseId)
        intent.putExtra("group_id", groupId)
        startActivityForResult(intent, REQUEST_EDIT_GROUP)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A saved group (new or edited) changes the sleeps shown.
        if (requestCode == REQUEST_EDIT_GROUP && resultCode == RESULT_OK) {
            reloadCalendar()
        }
    }
}
