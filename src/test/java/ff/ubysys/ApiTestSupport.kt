/*
 * Shared helpers for the Robolectric tests: one ApiStandIn server started lazily per JVM, a reset
 * that points GlobalData at it, a fresh signed-in user, and a polling wait.
 */
package ff.ubysys

import android.os.Looper
import ff.apistandin.ApiStandIn
import ff.models.UbysysRegisterModel
import ff.models.User
import ff.net.services.UserServices
import ff.net.utils.Caches
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.util.UUID

object ApiTestSupport {
    /**
     * by lazy starts the server only on first use; later tests reuse it, so its data builds up
     * across tests.
     */
    val standIn: ApiStandIn by lazy { ApiStandIn().apply { start() } }

    fun useStandIn() {
        GlobalData.apiUrl = standIn.url
        // Caches from an earlier test would otherwise hide the server's current data.
        Caches.invalidateAll()
        GlobalData.loggedUser = null
    }

    fun signIn(): User {
        // A random address avoids EMAIL_ALREADY_REGISTERED on the shared server.
        val mail = "u" + UUID.randomUUID().toString().take(8) + "@test.cz"
        var done = false
        GlobalData.loggedUser = null
        UserServices().register(UbysysRegisterModel(mail, "secret", "secret", "Jan", "Novak"), { done = true }, { fail("register: $it") })
        await { done }
        return GlobalData.loggedUser!!
    }

    /**
     * Idles the main looper so posted callbacks run, then checks done; it polls every 10 ms and
     * fails after timeoutMs, which defaults to 10 seconds.
     */
    fun await(timeoutMs: Long = 10000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > deadline) fail("timed out")
            Thread.sleep(10)
        }
    }
}
