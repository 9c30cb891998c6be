/*
 * Keeps a list of items with the time they were last stored, and counts them valid for
 * dataValidityMinutes after it. storeData and add stamp the current time; invalidate empties the
 * list and resets the time to the epoch. The version number is only held here for callers to
 * compare.
 */
package ff.net.utils

import java.util.Calendar
import java.util.Date

class Cache<T>(val dataValidityMinutes: Int) {
    val data: ArrayList<T> = ArrayList()
    var version = 0
        set

    // The getter hands out a copy so callers cannot change the stored date
    var dateStored: Date = Date(0)
        private  set(newDate) {
            field = newDate
        }
        get() = field.clone() as Date

    val isValid: Boolean
        get() {
            // Minutes times 60000 gives milliseconds, so 30 minutes adds 1,800,000 ms.
            val expirationDate = Date(dateStored.time + dataValidityMinutes * 60 * 1000)
            return (expirationDate > Calendar.getInstance().time)
        }


    fun invalidate() {
        data.clear()
        dateStored = Date(0)
    }

    fun replace(pred: (T) -> Boolean, newItem: T) {

        for ((i, element) in data.withIndex()) {
            if (pred(element)) {
                data[i] = newItem
                // Only the first match is replaced; with no match nothing changes, and the stored
                // time never moves.
                return
            }
        }
    }

    fun storeData(newData: Iterable<T>) {

        data.clear()
        data.addAll(newData)
        dateStored = Calendar.getInstance().time
    }

    fun add(it: T) {

        data.add(it)
        dateStored = Calendar.getInstance().time
    }
}
