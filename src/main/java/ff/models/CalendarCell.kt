/*
 * Holds the sleep display entries for one calendar cell, starting with an empty list.
 */
package ff.models

class CalendarCell (
    val sleepsInfo: ArrayList<SleepDisplayInfo> = ArrayList()
)
