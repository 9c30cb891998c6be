/*
 * Sends a request's JSON body by HTTP POST on an AsyncTask and reports the outcome through a
 * callback. sendRequest starts a new DownloadingTask for each call. The task's doInBackground
 * builds the URL from the request and GlobalData.loggedUser, writes the body and reads the reply
 * text. Network exceptions become ApiRawResponse values holding ApiErrorCodes constants instead of
 * being thrown. onPostExecute then hands the result to the caller's callback on the main thread.
 */
package ff.net.utils

import android.os.AsyncTask
import android.util.Base64

import ff.ubysys.GlobalData

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder

object WebClient {

    fun sendRequest(requestInfo: RequestInfo, downloadingCompletedCallback: (ApiRawResponse)->Unit) {
        // A fresh task is needed for each request, since an AsyncTask instance can be executed
        // only once.
        val downloadTask = DownloadingTask(downloadingCompletedCallback)
        downloadTask.execute(requestInfo)
    }

    /**
     * Takes one RequestInfo, publishes no progress and yields an ApiRawResponse.
     */
    private class DownloadingTask(val downloadingCompletedCallback: (ApiRawResponse)->Unit) : AsyncTask<RequestInfo, Unit, ApiRawResponse>() {

        override fun doInBackground(vararg requestInfo: RequestInfo?): ApiRawResponse {
            try {
                // Logged-in requests carry the user's public token and the request hash as query parameters
                val url = URL(requestInfo[0]?.url + if (GlobalData.loggedUser == null) "" else "?UserPublicToken=${URLEncoder.encode(GlobalData.loggedUser!!.publicToken)}&RequestHash=${URLEncoder.encode(Base64.encodeToString(requestInfo[0]!!.requestHash!!, Base64.DEFAULT))}")
                val conn = url.openConnection() as HttpURLConnection
                conn.setRequestProperty("Content-Type", "application/json")
                // Both limits are 900000 ms, fifteen minutes; when one expires,
                // SocketTimeoutException is raised.
                conn.readTimeout = 15 * 60 * 1000
                conn.connectTimeout = 15 * 60 * 1000
                conn.requestMethod = "POST"
                conn.doInput = true
                conn.doOutput = true

                val os = conn.outputStream
                val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
                writer.write(requestInfo[0]!!.jsonData)
                writer.flush()
                writer.close()
                os.close()

                conn.connect()

                val stringBuilder = StringBuilder()
                // Only 200 and 500 replies have their text read. A 500 reply's text comes from
                // errorStream, since inputStream throws for error statuses. Any other status
                // returns an empty body.
                if (conn.responseCode == HttpURLConnection.HTTP_OK || conn.responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    val br = BufferedReader(InputStreamReader(
                            if (conn.responseCode == HttpURLConnection.HTTP_OK)
                                conn.inputStream
                            else
                                conn.errorStream
                    ))
                    // readLine drops line breaks, so a body with lines "a" and "b" becomes "ab".
                    do {
                        val tmp = br.readLine()
                        if (tmp != null)
                            stringBuilder.append(tmp)
                    } while (tmp != null)
                    // Closing the reader closes the body stream and frees the connection for reuse.
                    br.close()
                }
                return ApiRawResponse(conn.responseCode, stringBuilder.toString())

            } catch (ex: ConnectException) {
                // ConnectException and SocketTimeoutException extend IOException, so they must be
                // caught before it.
                return ApiRawResponse(ApiErrorCodes.CONNECTION_FAILED)
            } catch (ex: SocketTimeoutException) {
                return ApiRawResponse(ApiErrorCodes.CONNECTION_TIMEOUT)
            } catch (ex: IOException) {
                return ApiRawResponse(ApiErrorCodes.CONNECTION_IO_ERROR)
            } catch (ex: Exception) {
                ex.message
                return ApiRawResponse(ApiErrorCodes.CONNECTION_UNKNOWN_ERROR)
            }
        }

        override fun onPostExecute(result: ApiRawResponse?) {
            // Every path of doInBackground returns a non-null result, which the non-null assertion
            // relies on.
            downloadingCompletedCallback(result!!)
        }
    }
}
