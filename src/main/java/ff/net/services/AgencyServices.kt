package ff.net.services

import ff.models.Agency
import ff.net.utils.ApiErrorCodes
import ff.net.utils.Caches
import ff.net.utils.RequestInfo
import ff.net.utils.getUrlUbysysAgencyCreate
import ff.net.utils.getUrlUbysysAgencyDelete
import ff.net.utils.getUrlUbysysAgencyEdit
import ff.net.utils.getUrlUbysysAgencyFetchAll
import ff.net.utils.pseudoEntityHashStr

/**
 * The agencies are served from Caches.agencies while it is valid. A change, this user's too,
 * raises the server's agencies version, which clears the cache before the callbacks below run, so
 * they mend only a cache that still holds its data.
 */
class AgencyServices : ServicesBase() {
    fun fetchAll(callback: (List<Agency>) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) {
        if (Caches.agencies.isValid)
            return callback(ArrayList(Caches.agencies.data))
        send<ArrayList<Agency>>(RequestInfo(getUrlUbysysAgencyFetchAll(), pseudoEntityHashStr()), { agencies, versions ->
            Caches.agencies.storeData(agencies)
            Caches.agencies.version = versions!!.agencies
            callback(agencies)
        }, errorCallback)
    }

    fun create(agency: Agency, callback: (Agency) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<Agency>(RequestInfo(getUrlUbysysAgencyCreate(), agency.getEntityHash(), agency.jsonForRequest()), { created, _ ->
            if (Caches.agencies.isValid)
                Caches.agencies.add(created)
            callback(created)
        }, errorCallback)

    fun edit(agency: Agency, callback: (Agency) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<Agency>(RequestInfo(getUrlUbysysAgencyEdit(), agency.getEntityHash(), agency.jsonForRequest()), { edited, _ ->
            Caches.agencies.replace({ it.id == edited.id }, edited)
            callback(edited)
        }, errorCallback)

    fun delete(agency: Agency, callback: () -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<Any?>(RequestInfo(getUrlUbysysAgencyDelete(), pseudoEntityHashStr(agency.id), Pair("agencyId", agency.id.toString())), { _, _ ->
            Caches.agencies.data.removeAll { it.id == agency.id }
            callback()
        }, errorCallback)
}
