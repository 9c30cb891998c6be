/*
 * Checks how ApiRawResponse maps an HTTP status and body to a DataResponse or an ErrorResponse. It
 * also checks that WebClient reports a refused connection through its callback.
 */
package ff.net.utils

import com.google.gson.reflect.TypeToken
import ff.models.Agency
import ff.ubysys.ApiTestSupport
import ff.ubysys.GlobalData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ApiRawResponseTest {
    private val type = object : TypeToken<DataResponse<Agency>>() {}.type

    /**
     * The cast is unchecked, so a response that parses as success makes this helper throw
     * ClassCastException and fail the test.
     */
    private fun error(response: ApiRawResponse) = (response.parseResponse<Agency>(type) as ErrorResponse).errorStatus

    @Test
    fun parseResponse() {
        val ok = ApiRawResponse(200, """{"data":{"id":3,"name":"Alfa"},"systemInfo":{"versions":{"agencies":0,"houses":0,"admins":0}}}""")
        assertEquals(Agency(3, "Alfa"), (ok.parseResponse<Agency>(type) as DataResponse<*>).data)
        // A 500 whose body has an errorStatus yields that status as the code. An empty body, or a
        // 404, falls back to SERVER_ERROR.
        assertEquals(ApiErrorCodes.UNAUTHORIZED, error(ApiRawResponse(500, """{"errorStatus":1,"systemInfo":{}}""")))
        assertEquals(ApiErrorCodes.SERVER_ERROR, error(ApiRawResponse(500, "")))
        assertEquals(ApiErrorCodes.SERVER_ERROR, error(ApiRawResponse(404, "{}")))
        assertEquals(ApiErrorCodes.CONNECTION_TIMEOUT, error(ApiRawResponse(ApiErrorCodes.CONNECTION_TIMEOUT)))
    }

    @Test
    fun webClientReportsRefusedConnection() {
        GlobalData.loggedUser = null
        // Port 0 makes the system pick a free port, and use closes the socket at once, so nothing
        // listens there when the request is sent.
        val port = ServerSocket(0).use { it.localPort }
        var response: ApiRawResponse? = null
        WebClient.sendRequest(RequestInfo("http://127.0.0.1:$port/UbysysUsers/Login", null)) { response = it }
        ApiTestSupport.await { response != null }
        assertEquals(ApiErrorCodes.CONNECTION_FAILED, response!!.apiErrorCode)
    }
}
