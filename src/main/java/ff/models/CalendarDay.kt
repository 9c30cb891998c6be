/*
 * Pairs a date with one new, empty cell per room, where the array index is the room position.
 */
package ff.models

import java.util.Calendar

class CalendarDay(val date: Calendar, rooms: Int) {
    val cells = Array(rooms) { CalendarCell() }
}
