/*
 * Turns a raw HTTP result into a typed API response. A preset error code wins over everything
 * else. A 200 body is read as the caller's data type, and a 500 body with content is read as an
 * error. Both parsed responses pass any reported versions to Caches. Every other outcome, and any
 * runtime exception while parsing, becomes a server error.
 */
package ff.net.utils

import ff.extensions.getStdGson
import java.lang.reflect.Type

data class ApiRawResponse(val resultHttpCode: Int, val content: String, val apiErrorCode: ApiErrorCodes? = null) {

    private val gson = getStdGson()

    /**
     * Builds a result with code -1 and empty content, so parseResponse returns the given error
     * without reading any body.
     */
    constructor(apiErrorCode: ApiErrorCodes) : this(-1, "", apiErrorCode)

    fun<TData> parseResponse(targetTypeToken: java.lang.reflect.Type): Response =
        try {
            when {
                apiErrorCode != null -> ErrorResponse(apiErrorCode, SystemResponseData(null))
                // Gson builds the object from targetTypeToken alone; TData only types the result,
                // so the token must describe DataResponse<TData>.
                resultHttpCode == 200 -> parseDownloadedJson<TData>(content, targetTypeToken).apply{
                    if (systemInfo.versions != null)
                        Caches.checkCachesVersions(systemInfo.versions)
                }
                // A 500 with an empty body falls through to the generic server error.
                resultHttpCode == 500 && content.isNotEmpty() -> parseDownloadedJsonAsError(content).apply {
                    if (systemInfo.versions != null)
                        Caches.checkCachesVersions(systemInfo.versions)
                }
                else -> ErrorResponse(ApiErrorCodes.SERVER_ERROR, SystemResponseData(null))
            }
        } catch (ex: RuntimeException) {
            // A body that is empty or not the API's JSON, such as a proxy's error page, is a server error.
            ErrorResponse(ApiErrorCodes.SERVER_ERROR, SystemResponseData(null))
        }

    private fun<TData> parseDownloadedJson(downloadedJson: String, targetTypeToken: Type): DataResponse<TData> {
        val ret: DataResponse<TData> = gson.fromJson(downloadedJson, targetTypeToken)
        return ret
    }

    private fun parseDownloadedJsonAsError(downloadedJson: String): ErrorResponse {
        return gson.fromJson(downloadedJson, ErrorResponse::class.java)
    }

}
