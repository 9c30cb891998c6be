/*
 * Acts as a function that shows an API error code as a long toast on the agencies activity.
 */
package ff.ubysys

import android.widget.Toast
import ff.net.utils.ApiErrorCodes

class OnFetchAgenciesError(private val activity: AgenciesActivity) :
    (ApiErrorCodes) -> Unit {
    override fun invoke(error: ApiErrorCodes) {
        // The message is the error's toString result, with no further formatting.
        Toast.makeText(activity, "$error", Toast.LENGTH_LONG).show()
    }
}
