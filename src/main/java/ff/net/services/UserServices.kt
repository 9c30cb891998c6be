/*
 * Sends user registration and login requests and, on success, stores the returned user as the
 * global logged-in user before notifying the caller. Both methods serialize their model to JSON
 * and send it through WebClient. They parse the reply with a shared type token, then pass either
 * nothing to the success callback or the error status to the error callback.
 */
package ff.net.services

import com.google.gson.reflect.TypeToken
import ff.models.UbysysLoginModel
import ff.models.UbysysRegisterModel
import ff.models.User
import ff.net.utils.ApiErrorCodes
import ff.net.utils.DataResponse
import ff.net.utils.ErrorResponse
import ff.net.utils.RequestInfo
import ff.net.utils.WebClient
import ff.net.utils.getUrlUbysysUserLogin
import ff.net.utils.getUrlUbysysUserRegister
import ff.ubysys.GlobalData

class UserServices : ServicesBase() {
    /**
     * Built once per instance so parsing keeps the generic User argument at runtime, which a plain
     * class reference would lose.
     */
    private val dataResponseUserType = object : TypeToken<DataResponse<User>>() {}.type

    fun register(
        registerModel: UbysysRegisterModel, callback: () -> Unit, errorCallback: (ApiErrorCodes) -> Unit,
    ) {
        val json = registerModel.jsonForRequest()
        WebClient.sendRequest(RequestInfo(getUrlUbysysUserRegister(), null, json)) { response ->
            when (val parsedResponse = response.parseResponse<User>(dataResponseUserType)) {
                is DataResponse<*> -> {
                    // The global user is set before callback runs, so the callback can already
                    // read it.
                    GlobalData.loggedUser = parsedResponse.data as User
                    callback()
                }

                is ErrorResponse -> errorCallback(parsedResponse.errorStatus)
            }
        }
    }

    fun login(
        loginModel: UbysysLoginModel, callback: () -> Unit, errorCallback: (ApiErrorCodes) -> Unit,
    ) {
        val json = loginModel.jsonForRequest()
        WebClient.sendRequest(RequestInfo(getUrlUbysysUserLogin(), null, json)) { response ->
            when (val parsedResponse = response.parseResponse<User>(dataResponseUserType)) {
                is DataResponse<*> -> {
                    // Same order as in register.
                    GlobalData.loggedUser = parsedResponse.data as User
                    callback()
                }

                is ErrorResponse -> errorCallback(parsedResponse.errorStatus)
            }
        }
    }
}
