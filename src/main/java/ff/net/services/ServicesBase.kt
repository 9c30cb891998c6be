package ff.net.services

import com.google.gson.reflect.TypeToken
import ff.net.utils.ApiErrorCodes
import ff.net.utils.DataResponse
import ff.net.utils.ErrorResponse
import ff.net.utils.RequestInfo
import ff.net.utils.VersionVector
import ff.net.utils.WebClient

abstract class ServicesBase {
    /**
     * Sends the request and hands the response's data, read as T, with the server's versions to
     * callback, or the error code to errorCallback. Both run on the main thread.
     */
    protected inline fun <reified T> send(
        requestInfo: RequestInfo, crossinline callback: (T, VersionVector?) -> Unit, noinline errorCallback: (ApiErrorCodes) -> Unit,
    ) {
        val type = object : TypeToken<DataResponse<T>>() {}.type
        WebClient.sendRequest(requestInfo) { response ->
            when (val parsedResponse = response.parseResponse<T>(type)) {
                is DataResponse<*> -> callback(parsedResponse.data as T, parsedResponse.systemInfo.versions)
                is ErrorResponse -> errorCallback(parsedResponse.errorStatus)
            }
        }
    }
}
