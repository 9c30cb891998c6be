/*
 * Applies a date picked in a dialog to the activity's sleep, as its start when settingDateFrom is
 * true, else as its end, and marks free rooms for reload only when the date really changed.
 */
package ff.ubysys

import android.app.DatePickerDialog
import android.widget.AutoCompleteTextView
import android.widget.DatePicker
import java.util.Date

class DateSetListener(private val activity: GuestSleepEditActivity, private val settingDateFrom: Boolean) :
    DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {

        // java.util.Date counts years from 1900
        val dateToSet = Date(year - 1900, month, dayOfMonth)
        if (settingDateFrom && activity.sleep.fromDate != dateToSet) {
            activity.sleep.fromDate = dateToSet
            activity.freeRoomsNeedReload = true
        } else if (!settingDateFrom && activity.sleep.toDate != dateToSet) {
            activity.sleep.toDate = dateToSet
            activity.freeRoomsNeedReload = true
        }

        val t = (
            if (settingDateFrom) activity.findViewById<AutoCompleteTextView>(R.id.etDateFrom)
            else activity.findViewById<AutoCompleteTextView>(R.id.etDateTo)
            )
        // The picker's month is zero-based, so March arrives as 2 and is shown as 3, while the
        // date stored in the sleep keeps the zero-based value.
        t.setText(activity.getString(R.string.date_format, dayOfMonth, month + 1, year))
    }
}
