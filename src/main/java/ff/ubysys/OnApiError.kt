/*
 * Callback that takes an API error code and shows its text form to the user as a long toast on the
 * activity.
 */
package ff.ubysys

import android.widget.Toast
import ff.net.utils.ApiErrorCodes
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class OnApiError(private val activity: GuestSleepEditActivity) : (ApiErrorCodes) -> Unit, Lambda<Unit>(1) {

    override fun invoke(p1: ApiErrorCodes) {
        Toast.makeText(activity, p1.toString(), Toast.LENGTH_LONG).show()
    }
}
