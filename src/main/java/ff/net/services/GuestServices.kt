/*
 * Guest endpoints over ServicesBase.send: fetch by id, search by pattern, create and edit. Results
 * reach callback unchanged, no cache is consulted, and the server's versions are ignored. The
 * search pattern goes as a JSON string literal, quotes and escapes included, so Jan is sent as
 * "Jan", while an id goes as bare decimal text.
 */
package ff.net.services

import com.google.gson.JsonPrimitive
import ff.models.Guest
import ff.net.utils.ApiErrorCodes
import ff.net.utils.RequestInfo
import ff.net.utils.getUrlUbysysGuestCreate
import ff.net.utils.getUrlUbysysGuestEdit
import ff.net.utils.getUrlUbysysGuestFetchById
import ff.net.utils.getUrlUbysysGuestFetchGuestsBySearchPattern
import ff.net.utils.pseudoEntityHashStr

class GuestServices : ServicesBase() {
    /**
     * The id feeds pseudoEntityHashStr and also travels as the guestId parameter.
     */
    fun fetchById(guestId: Int, callback: (Guest) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<Guest>(RequestInfo(getUrlUbysysGuestFetchById(), pseudoEntityHashStr(guestId), Pair("guestId", guestId.toString())),
            { guest, _ -> callback(guest) }, errorCallback)

    /**
     * The guests whose first or last name holds the pattern.
     */
    fun fetchGuestsBySearchPattern(pattern: String, callback: (List<Guest>) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<ArrayList<Guest>>(RequestInfo(getUrlUbysysGuestFetchGuestsBySearchPattern(), pseudoEntityHashStr(pattern), Pair("pattern", JsonPrimitive(pattern).toString())),
            { guests, _ -> callback(guests) }, errorCallback)

    /**
     * create and edit send the same entity hash and JSON body and differ only in URL; each hands
     * the server's version of the guest to callback.
     */
    fun create(guest: Guest, callback: (Guest) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<Guest>(RequestInfo(getUrlUbysysGuestCreate(), guest.getEntityHash(), guest.jsonForRequest()),
            { created, _ -> callback(created) }, errorCallback)

    fun edit(guest: Guest, callback: (Guest) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<Guest>(RequestInfo(getUrlUbysysGuestEdit(), guest.getEntityHash(), guest.jsonForRequest()),
            { edited, _ -> callback(edited) }, errorCallback)
}
