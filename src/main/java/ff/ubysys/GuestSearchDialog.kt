/*
 * Keeps a list of guests matching the typed text and hands the chosen one to
 * GuestSleepEditActivity. The guests list is the adapter's backing store: each successful search
 * replaces its contents and notifies the adapter, and row clicks index into the same list. Picking
 * and editing go to the activity's guestSelected and editGuest. createGui attaches all listeners
 * to dialogView.
 */
package ff.ubysys

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import ff.extensions.TextChanged
import ff.models.Guest
import ff.net.services.GuestServices
import java.util.Calendar

/**
 * Each change of the search text searches the guests; a row selects its guest, its button edits it,
 * and "new guest" opens GuestEditActivity for REQUEST_CREATE_GUEST.
 */
class GuestSearchDialog(val activity: GuestSleepEditActivity) : UbysysDialog(activity, R.layout.dialog_guest_search) {

    /**
     * The adapter holds this same list, so it is changed in place and never replaced.
     */
    private val guests = ArrayList<Guest>()
    private val adapter = object : ArrayAdapter<Guest>(activity, R.layout.item_guest_search, guests) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when one is given; the edit listener is set again each time so
            // it targets the guest now at this position.
            val view = convertView ?: activity.layoutInflater.inflate(R.layout.item_guest_search, parent, false)
            val guest = guests[position]
            // Shows first name, last name and only the year of birth.
            view.findViewById<TextView>(R.id.tvGuestFound).text = activity.getString(R.string.guest_search_list_shown_info,
                    guest.firstname, guest.lastname, guest.birthDate.get(Calendar.YEAR))
            view.findViewById<ImageButton>(R.id.ibGuestEdit).setOnClickListener { activity.editGuest(guest) }
            return view
        }
    }

    override fun createGui() {
        val lvGuests = dialogView.findViewById<ListView>(R.id.lvGuestsFound)
        lvGuests.adapter = adapter
        // Reads guests at click time, so the pick matches the list currently shown.
        lvGuests.setOnItemClickListener { _, _, position, _ -> activity.guestSelected(guests[position]) }
        dialogView.findViewById<EditText>(R.id.etGuestSearch).addTextChangedListener(TextChanged { pattern ->
            GuestServices().fetchGuestsBySearchPattern(pattern, { found ->
                guests.clear()
                // Replaces instead of appending, so only the latest result is listed.
                guests.addAll(found)
                adapter.notifyDataSetChanged()
            }, { error -> Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show() })
        })
        dialogView.findViewById<Button>(R.id.btGuestNew).setOnClickListener {
            // Started from the activity, not the dialog, so the new guest comes back to
            // GuestSleepEditActivity's onActivityResult.
            activity.startActivityForResult(Intent(activity, GuestEditActivity::class.java), GuestSleepEditActivity.REQUEST_CREATE_GUEST)
        }
    }
}
