/*
 * Callback that stores the chosen guest in the activity's sleep, then has the activity refill its
 * form fields.
 */
package ff.ubysys

import ff.models.Guest
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class OnGuestSelected(private val activity: GuestSleepEditActivity) : (Guest) -> Unit, Lambda<Unit>(1) {

    override fun invoke(p1: Guest) {
        activity.sleep.guest = p1
        activity.fillForms()
    }

}
