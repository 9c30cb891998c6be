/*
 * Wraps the group endpoints. Each method builds a RequestInfo from a URL, a hash and a body, sends
 * it through ServicesBase.send, and hands the parsed result to callback, or the error code to
 * errorCallback, on the main thread. A lookup by id sends pseudoEntityHashStr of the id with the
 * id as a named decimal parameter, while a model goes as its entity hash and JSON. Nothing here is
 * cached, and the server's versions are dropped.
 */
package ff.net.services

import ff.models.FreeRoomInfo
import ff.models.FreeRoomsRequest
import ff.models.Group
import ff.models.GroupEditModel
import ff.models.SleepDisplayInfo
import ff.models.SleepDisplayInfoRequest
import ff.net.utils.ApiErrorCodes
import ff.net.utils.RequestInfo
import ff.net.utils.getUrlUbysysGroupCreate
import ff.net.utils.getUrlUbysysGroupEdit
import ff.net.utils.getUrlUbysysGroupFetchById
import ff.net.utils.getUrlUbysysGroupFetchFreeRooms
import ff.net.utils.getUrlUbysysGroupFetchSleepDisplayInfo
import ff.net.utils.pseudoEntityHashStr

class GroupServices : ServicesBase() {
    /**
     * The group with its sleeps, each with its room and guest.
     */
    fun fetchById(groupId: Int, callback: (Group) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<Group>(RequestInfo(getUrlUbysysGroupFetchById(), pseudoEntityHashStr(groupId), Pair("groupId", groupId.toString())),
            { group, _ -> callback(group) }, errorCallback)

    /**
     * create and edit send the same GroupEditModel and differ only in URL; GroupEditActivity picks
     * create when the group id is 0.
     */
    fun create(model: GroupEditModel, callback: (Group) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<Group>(RequestInfo(getUrlUbysysGroupCreate(), model.getEntityHash(), model.jsonForRequest()),
            { group, _ -> callback(group) }, errorCallback)

    fun edit(model: GroupEditModel, callback: (Group) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<Group>(RequestInfo(getUrlUbysysGroupEdit(), model.getEntityHash(), model.jsonForRequest()),
            { group, _ -> callback(group) }, errorCallback)

    /**
     * The list comes back as the server sends it; ChooseFreeRoomDialog then subtracts the beds its
     * unsaved sleeps take.
     */
    fun fetchFreeRooms(request: FreeRoomsRequest, callback: (List<FreeRoomInfo>) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<ArrayList<FreeRoomInfo>>(RequestInfo(getUrlUbysysGroupFetchFreeRooms(), request.getEntityHash(), request.jsonForRequest()),
            { rooms, _ -> callback(rooms) }, errorCallback)

    fun fetchSleepDisplayInfo(request: SleepDisplayInfoRequest, callback: (List<SleepDisplayInfo>) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<ArrayList<SleepDisplayInfo>>(RequestInfo(getUrlUbysysGroupFetchSleepDisplayInfo(), request.getEntityHash(), request.jsonForRequest()),
            { sleeps, _ -> callback(sleeps) }, errorCallback)
}
