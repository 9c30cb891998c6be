/*
 * Renders each Agency as a list row showing its name and up to three action buttons. Settings
 * opens AgencyEditActivity in edit mode, and the result comes back to AgenciesActivity under
 * REQUEST_ADD_EDIT_AGENCY. The other two buttons open the dialer and a mailto: composer, and each
 * appears only when its field is non-empty.
 */
package ff.ubysys

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView
import ff.models.Agency

/**
 * The list passed here is also ArrayAdapter's backing list, so getAgencies returns the same data
 * the rows show.
 */
class AgenciesAdapter(private val context: AgenciesActivity, viewResource: Int, private val agencies: ArrayList<Agency>) : ArrayAdapter<Agency>(context, viewResource, agencies) {
    override fun getContext(): AgenciesActivity = context

    fun getAgencies() = agencies

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        // A row is inflated only when there is no recycled view to reuse.
        if (v == null) {
            val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
            v = vi!!.inflate(R.layout.item_agencies, null)
        }
        val tv: TextView = v.findViewById<TextView>(R.id.tvAgencyName)
        tv.setText(agencies[pos].name)
        // The listener reads the item at pos when clicked, not when bound.
        v.findViewById<ImageButton>(R.id.ibSettings).setOnClickListener {
            val intent = Intent(getContext(), AgencyEditActivity::class.java)
            intent.putExtra("agency", getAgencies()[pos])
            intent.putExtra("mode", "edit")
            getContext().startActivityForResult(intent, AgenciesActivity.REQUEST_ADD_EDIT_AGENCY)
        }
        // Both branches set visibility because a recycled row keeps the previous item's state.
        // INVISIBLE keeps the button's space, so the rows stay aligned.
        if (agencies[pos].telephone.length == 0) {
            v.findViewById<ImageButton>(R.id.ibDial).setVisibility(View.INVISIBLE)
        } else {
            v.findViewById<ImageButton>(R.id.ibDial).setVisibility(View.VISIBLE)
            v.findViewById<ImageButton>(R.id.ibDial).setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getAgencies()[pos].telephone))
                getContext().startActivity(intent)
            }
        }
        if (agencies[pos].mail.length == 0) {
            v.findViewById<ImageButton>(R.id.ibSms).setVisibility(View.INVISIBLE)
        } else {
            v.findViewById<ImageButton>(R.id.ibSms).setVisibility(View.VISIBLE)
            v.findViewById<ImageButton>(R.id.ibSms).setOnClickListener {
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getAgencies()[pos].mail));
                getContext().startActivity(intent)
            }
        }
        return v
    }
}
