/*
 * Wraps LoginActivity.authError as a function value, forwarding each ApiErrorCodes argument
 * unchanged to the activity.
 */
package ff.ubysys

import ff.net.utils.ApiErrorCodes

class AuthErrorReference(private val activity: LoginActivity) : (ApiErrorCodes) -> Unit {
    override fun invoke(p1: ApiErrorCodes) {
        activity.authError(p1);
    }
}
