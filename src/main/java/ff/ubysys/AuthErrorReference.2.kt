package ff.ubysys

import ff.net.utils.ApiErrorCodes
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

class AuthErrorReference(activity: LoginActivity) : FunctionReference(1, activity), ((ff.net.utils.ApiErrorCodes) -> Unit) {
    override fun getOwner() = Reflection.getOrCreateKotlinClass(LoginActivity::class.java)
    override val name: String get() = "authError"
    /**
     * Descriptor of one ApiErrorCodes argument and void return; keep in step with authError and
     * arity 1.
     */
    override fun getSignature() = "authError(Lff/net/utils/ApiErrorCodes;)V"

    override fun invoke(error: ApiErrorCodes) {
        (this.receiver as LoginActivity).authError(error)
    }
}
