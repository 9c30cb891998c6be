/*
 * Forwards a click to the activity's selectDate with false, the counterpart of
 * DateFromClickListener's true.
 */
package ff.ubysys

import android.view.View

class DateToClickListener(private val activity: GuestSleepEditActivity): View.OnClickListener {
    override fun onClick(it: View) {
        activity.selectDate(false)
    }

    companion object {
        private const val serialVersionUID = -9010880594603368799L
    }
}
