/*
 * Fetches houses through two caches in Caches: a list of every house without rooms, and a set of
 * single houses with their rooms that grows one fetch at a time. Each cache records the houses
 * version from the response next to its data.
 */
package ff.net.services

import ff.models.House
import ff.net.utils.ApiErrorCodes
import ff.net.utils.Caches
import ff.net.utils.RequestInfo
import ff.net.utils.getUrlUbysysHouseFetchAll
import ff.net.utils.getUrlUbysysHouseFetchDetails
import ff.net.utils.pseudoEntityHashStr

class HouseServices : ServicesBase() {
    /**
     * The houses without their rooms, from Caches.housesWithoutDetails while it is valid.
     */
    fun fetchAll(callback: (List<House>) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) {
        // A copy of the cached list is handed out, so changes the caller makes to that list leave
        // the cache alone.
        if (Caches.housesWithoutDetails.isValid)
            return callback(ArrayList(Caches.housesWithoutDetails.data))
        send<ArrayList<House>>(RequestInfo(getUrlUbysysHouseFetchAll(), pseudoEntityHashStr()), { houses, versions ->
            Caches.housesWithoutDetails.storeData(houses)
            // versions!! assumes a successful response carries a version vector; a null one throws
            // here, after the data was already stored.
            Caches.housesWithoutDetails.version = versions!!.houses
            callback(houses)
        }, errorCallback)
    }

    /**
     * One house with its rooms; Caches.housesWithDetails gathers the houses fetched while it is
     * valid, and starts anew once it is not.
     */
    fun fetchDetails(houseId: Int, callback: (House) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) {
        val cache = Caches.housesWithDetails
        // The lookup runs even on an invalid cache, but its result is used only when the cache is
        // also valid.
        val cached = cache.data.firstOrNull { it.id == houseId }
        if (cache.isValid && cached != null)
            return callback(cached)
        send<House>(RequestInfo(getUrlUbysysHouseFetchDetails(), pseudoEntityHashStr(houseId), Pair("houseId", houseId.toString())), { house, versions ->
            if (!cache.isValid)
                cache.invalidate()
            // Removing any older copy before add keeps one entry per id, so refetching house 4
            // replaces it rather than adding a second copy.
            cache.data.removeAll { it.id == houseId }
            cache.add(house)
            cache.version = versions!!.houses
            callback(house)
        }, errorCallback)
    }
}
