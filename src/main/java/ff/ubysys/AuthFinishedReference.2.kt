package ff.ubysys

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

/**
 * Bound to the given activity; arity 0 matches authFinished taking no arguments.
 */
class AuthFinishedReference(activity: LoginActivity) : FunctionReference(0, activity), (() -> Unit) {
    override fun getOwner() = Reflection.getOrCreateKotlinClass(LoginActivity::class.java)
    override val name: String get() = "authFinished"
    override fun getSignature() = "authFinished()V"

    override fun invoke() {
        (this.receiver as LoginActivity).authFinished()
    }
}
