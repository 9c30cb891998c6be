/*
 * Forwards a click to the activity's selectDate, passing true, where DateToClickListener passes
 * false instead.
 */
package ff.ubysys

import android.view.View

class DateFromClickListener(private val activity: GuestSleepEditActivity): View.OnClickListener {
    override fun onClick(it: View) {
        activity.selectDate(true)
    }

    companion object {
        private const val serialVersionUID = 7683743063694090169L
    }
}
