/*
 * Drives UserServices register and login against the ApiStandIn server and checks what they leave
 * in GlobalData.loggedUser. The call helper turns the callback pair into a blocking result, so
 * each assertion reads a plain return value: null on success, otherwise the code passed to the
 * failure callback.
 */
package ff.net.services

import ff.models.UbysysLoginModel
import ff.models.UbysysRegisterModel
import ff.net.utils.ApiErrorCodes
import ff.ubysys.ApiTestSupport
import ff.ubysys.GlobalData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserServicesTest {
    /**
     * The action gets a success and a failure callback, and both set done; await pumps the main
     * looper until one has run, or fails the test after its timeout.
     */
    private fun call(action: (() -> Unit, (ApiErrorCodes) -> Unit) -> Unit): ApiErrorCodes? {
        var done = false
        var error: ApiErrorCodes? = null
        action({ done = true }, { error = it; done = true })
        ApiTestSupport.await { done }
        return error
    }

    @Test
    fun registerStoresUserAndRefusesUsedMailAndUnequalPasswords() {
        ApiTestSupport.useStandIn()
        // The nanosecond suffix keeps the address unused on the server, which is shared by every
        // test in the JVM.
        val mail = "reg${System.nanoTime()}@test.cz"
        assertNull(call { ok, err -> UserServices().register(UbysysRegisterModel(mail, "pw", "pw", "Eva", "Mala"), ok, err) })
        assertEquals("Eva Mala", GlobalData.loggedUser!!.fullName())
        assertEquals(mail, GlobalData.loggedUser!!.email)
        // Cleared so the two refused attempts below can show that they leave no user signed in.
        GlobalData.loggedUser = null
        assertEquals(ApiErrorCodes.EMAIL_ALREADY_REGISTERED,
            call { ok, err -> UserServices().register(UbysysRegisterModel(mail, "pw", "pw", "Eva", "Mala"), ok, err) })
        assertEquals(ApiErrorCodes.PASSWORDS_DO_NOT_MATCH,
            call { ok, err -> UserServices().register(UbysysRegisterModel("x$mail", "pw", "pw2", "Eva", "Mala"), ok, err) })
        assertNull(GlobalData.loggedUser)
    }

    @Test
    fun loginStoresUserAndRefusesWrongPassword() {
        ApiTestSupport.useStandIn()
        // signIn registers with the password "secret", which the successful login at the end
        // reuses.
        val user = ApiTestSupport.signIn()
        GlobalData.loggedUser = null
        assertEquals(ApiErrorCodes.WRONG_EMAIL_OR_PASSWORD,
            call { ok, err -> UserServices().login(UbysysLoginModel(user.email, "wrong"), ok, err) })
        assertNull(GlobalData.loggedUser)
        assertNull(call { ok, err -> UserServices().login(UbysysLoginModel(user.email, "secret"), ok, err) })
        assertEquals(user, GlobalData.loggedUser)
    }
}
