/*
 * Shows the activity's guestSearchDialog on each click, reading that property at click time, not
 * at construction.
 */
package ff.ubysys

import android.view.View

class GuestSearchClickListener(private val activity: GuestSleepEditActivity): View.OnClickListener {
    override fun onClick(it: View) {
        activity.guestSearchDialog.show()
    }

    companion object {
        private const val serialVersionUID = 2803122969684791568L
    }
}
