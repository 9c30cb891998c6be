/*
 * Binds each guest stay in the list to a row showing its guest description and date range, with an
 * edit button that opens the group editor for that stay's house and group. getView reuses the
 * recycled row when the list supplies one and otherwise inflates the row layout, then fills it
 * from the item at that position. The editor is started for a result, so the calendar activity
 * receives it under its edit-group request code.
 */
package ff.ubysys

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView

import ff.extensions.toCzFormatString
import ff.models.SleepDisplayInfo

import java.util.ArrayList

class SleepInfoAdapter(val context: HostelsCalendarActivity, val sleeps: ArrayList<SleepDisplayInfo>) : ArrayAdapter<SleepDisplayInfo>(context, R.layout.item_guest_in_list, sleeps) {
    override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        if (convertView == null) {
            val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
            view = vi!!.inflate(R.layout.item_guest_in_list, null)
        } else {
            view = convertView
        }

        view.findViewById<TextView>(R.id.tvGuestName).text = sleeps[pos].guestNameDesc
        view.findViewById<TextView>(R.id.tvGuestDates).text = "%s - %s".format(sleeps[pos].from.toCzFormatString(), sleeps[pos].to.toCzFormatString())
        // Setting the listener on every bind replaces the one a recycled row kept from its
        // previous item, so the click uses this position's ids.
        view.findViewById<ImageButton>(R.id.ibEditGroup).setOnClickListener { ibEditGroupClick(sleeps[pos].houseId, sleeps[pos].groupId) }

        return view
    }

    private fun ibEditGroupClick(houseId: Int, groupId: Int) {
        val editActIntent = Intent(context, GroupEditActivity::class.java)
        editActIntent.putExtra("house_id", houseId)
        editActIntent.putExtra("group_id", groupId)
        context.startActivityForResult(editActIntent, HostelsCalendarActivity.REQUEST_EDIT_GROUP)
    }
}
