/*
 * Forwards every click on its view to the activity's saveClick, ignoring the clicked view itself.
 */
package ff.ubysys

import android.view.View

class SaveSleepClickListener(private val activity: GuestSleepEditActivity): View.OnClickListener {
    override fun onClick(it: View) {
        activity.saveClick()
    }

    companion object {
        private const val serialVersionUID = -5676137962934327646L
    }
}
