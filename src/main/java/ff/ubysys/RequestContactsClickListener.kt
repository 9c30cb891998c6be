/*
 * Asks for permission to read contacts when the view is clicked, handing the request to the login
 * activity with its read-contacts request code.
 */
package ff.ubysys

import android.Manifest
import android.view.View

class RequestContactsClickListener(private val activity: LoginActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        activity.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), LoginActivity.REQUEST_READ_CONTACTS)
    }
}
