/*
 * Reports a failed invitation by showing the error codes' text in a long toast.
 */
package ff.ubysys

import android.widget.Toast
import ff.net.utils.ApiErrorCodes

class OnInvitationError(private val activity: InviteAdminActivity): (ApiErrorCodes) -> Unit {
    override fun invoke(errorCodes: ApiErrorCodes) {
        // The message is whatever ApiErrorCodes.toString returns.
        Toast.makeText(activity, errorCodes.toString(), Toast.LENGTH_LONG).show()
    }
}
