/*
 * Wraps LoginActivity.authFinished as a no-argument function value; each invoke calls that method.
 */
package ff.ubysys

class AuthFinishedReference(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.authFinished();
    }
}
