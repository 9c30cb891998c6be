package ff.ubysys

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import ff.models.FreeRoomInfo
import ff.models.FreeRoomsRequest
import ff.net.services.GroupServices

/**
 * Offers the rooms with a free bed between the sleep's dates, less the beds that the editor's other
 * unsaved sleeps (addedSleeps) take there. The list is fetched again only when the activity marks it
 * stale (freeRoomsNeedReload).
 */
class ChooseFreeRoomDialog(val activity: GuestSleepEditActivity, val onSelected: (FreeRoomInfo) -> Any?) :
        UbysysDialog(activity, R.layout.dialog_choose_free_room) {

    private val freeRooms = ArrayList<FreeRoomInfo>()
    private val adapter = object : ArrayAdapter<FreeRoomInfo>(activity, R.layout.item_free_room, freeRooms) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = (convertView ?: activity.layoutInflater.inflate(R.layout.item_free_room, parent, false)) as TextView
            view.text = activity.getString(R.string.room_free_info, freeRooms[position].number, freeRooms[position].beds)
            return view
        }
    }

    override fun createGui() {
        val lvRooms = dialogView.findViewById<ListView>(R.id.lvFreeRooms)
        lvRooms.adapter = adapter
        lvRooms.setOnItemClickListener { _, _, position, _ -> onSelected(freeRooms[position]) }
    }

    override fun onShown() {
        if (!activity.freeRoomsNeedReload) return
        val from = activity.sleep.fromDate!!
        val to = activity.sleep.toDate!!
        GroupServices().fetchFreeRooms(FreeRoomsRequest(from, to, activity.houseId, activity.groupId, activity.deletedSleepsIds), { rooms ->
            activity.freeRoomsNeedReload = false
            // An added sleep takes a bed when it is in the same room and overlaps [from, to).
            rooms.forEach { room -> room.beds -= activity.addedSleeps.count { it.roomId == room.id && it.fromDate!! < to && it.toDate!! > from } }
            freeRooms.clear()
            freeRooms.addAll(rooms.filter { it.beds > 0 })
            adapter.notifyDataSetChanged()
        }, { error -> Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show() })
    }
}
