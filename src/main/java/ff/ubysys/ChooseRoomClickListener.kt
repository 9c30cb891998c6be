/*
 * Forwards every click on its view to the activity's chooseRoomClick, ignoring which view was
 * clicked.
 */
package ff.ubysys

import android.view.View

class ChooseRoomClickListener(private val activity: GuestSleepEditActivity): View.OnClickListener {
    override fun onClick(it: View) {
        activity.chooseRoomClick()
    }

    companion object {
        private const val serialVersionUID = 2715565353430994460L
    }
}
