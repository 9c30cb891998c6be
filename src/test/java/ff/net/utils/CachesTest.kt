/*
 * Checks that Caches keeps serving agencies until a server response carries a newer version, and
 * the basic rules of a single Cache. The end-to-end test changes the server's data through raw
 * HTTP under another user's token, which the app's caches never see. It then uses a houses fetch
 * to deliver the new versions.
 */
package ff.net.utils

import com.google.gson.JsonParser
import ff.models.Agency
import ff.models.House
import ff.net.services.AgencyServices
import ff.net.services.HouseServices
import ff.ubysys.ApiTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CachesTest {
    /** A request of another user, straight to the stand-in. */
    private fun post(path: String, body: String, token: String = ""): String {
        // The token travels in the query string as UserPublicToken; the default sends it empty.
        val conn = URL("${ApiTestSupport.standIn.url}$path?UserPublicToken=$token").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toByteArray()) }
        return conn.inputStream.reader().readText()
    }

    private fun fetchAgencies(): List<Agency> {
        var agencies: List<Agency>? = null
        AgencyServices().fetchAll({ agencies = it }, { fail("$it") })
        ApiTestSupport.await { agencies != null }
        return agencies!!
    }

    @Test
    fun agenciesComeFromCacheUntilServerReportsNewerVersion() {
        ApiTestSupport.useStandIn()
        ApiTestSupport.signIn()
        val before = fetchAgencies().size
        val mail = "other${System.nanoTime()}@test.cz"
        val registered = post("/UbysysUsers/Register", """{"Email":"$mail","Password":"p","PasswordConf":"p","Firstname":"O","Lastname":"T"}""")
        // The registration response holds the new user's publicToken under data, and the create
        // below uses it.
        val token = JsonParser.parseString(registered).asJsonObject["data"].asJsonObject["publicToken"].asString
        post("/UbysysAgency/Create", """{"Id":0,"Name":"Other's agency","Telephone":"","Mail":""}""", token)

        // The count is unchanged because the agencies still come from the cache, not the server.
        assertEquals(before, fetchAgencies().size)
        var houses: List<House>? = null
        // The houses response brings the newer agencies version, which marks the agencies cache
        // invalid, as the next assertion checks.
        HouseServices().fetchAll({ houses = it }, { fail("$it") })
        ApiTestSupport.await { houses != null }
        assertFalse(Caches.agencies.isValid)
        val after = fetchAgencies()
        assertEquals(before + 1, after.size)
        assertTrue(after.any { it.name == "Other's agency" })
    }

    @Test
    fun cacheValidityAndReplace() {
        // With 1 the cache turns valid once data is stored; with 0 it stays invalid even after
        // storeData, as the last line checks.
        val cache = Cache<Int>(1)
        assertFalse(cache.isValid)
        cache.storeData(listOf(1, 2, 3))
        assertTrue(cache.isValid)
        // replace swaps only the first element that matches: both 2 and 3 exceed 1, yet only 2
        // becomes 9.
        cache.replace({ it > 1 }, 9)
        assertEquals(listOf(1, 9, 3), cache.data)
        cache.invalidate()
        assertFalse(cache.isValid)
        assertTrue(cache.data.isEmpty())
        assertFalse(Cache<Int>(0).apply { storeData(listOf(1)) }.isValid)
    }
}
