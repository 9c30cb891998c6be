/*
 * Builds the full endpoint URLs for the server API by joining the base address in
 * GlobalData.apiUrl, a controller path and an action segment. Every getter re-evaluates its
 * concatenation on each call, so a change to apiUrl appears in the next URL returned rather than
 * being fixed when the file loads. The controller constants are private to the file, so other code
 * reaches these paths only through the getters.
 */
package ff.net.utils

import ff.ubysys.GlobalData

/**
 * Each controller path starts with a slash and the getters add none, so apiUrl must not end with
 * one: base "X" gives "X/UbysysUsers/Login" for the login getter, while "X/" would give
 * "X//UbysysUsers/Login".
 */
private const val controllerUbysysUsers = "/UbysysUsers"

private const val controllerUbysysHouse = "/UbysysHouse"
private const val controllerUbysysAgency = "/UbysysAgency"
private const val controllerUbysysGroup = "/UbysysGroup"
private const val controllerUbysysGuest = "/UbysysGuest"
/**
 * The constant's name carries a Controller suffix but its value does not, so URLs built from it
 * use "/UbysysAdminInvitation" only.
 */
private const val controllerUbysysAdminInvitationController = "/UbysysAdminInvitation"


///////////////////////////////////////////////////////////////////////////
// UbysysUserController
///////////////////////////////////////////////////////////////////////////
fun getUrlUbysysUserRegister() = GlobalData.apiUrl + controllerUbysysUsers + "/Register"
fun getUrlUbysysUserLogin() = GlobalData.apiUrl + controllerUbysysUsers + "/Login"

///////////////////////////////////////////////////////////////////////////
// UbysysHouseController
///////////////////////////////////////////////////////////////////////////
fun getUrlUbysysHouseFetchDetails() = GlobalData.apiUrl + controllerUbysysHouse + "/FetchDetails"
fun getUrlUbysysHouseCreate() = GlobalData.apiUrl + controllerUbysysHouse + "/Create"
/**
 * Actions such as FetchAll repeat across controllers, so only the controller prefix tells these
 * URLs apart, as in "/UbysysHouse/FetchAll" versus "/UbysysAgency/FetchAll".
 */
fun getUrlUbysysHouseFetchAll() = GlobalData.apiUrl + controllerUbysysHouse + "/FetchAll"
fun getUrlUbysysHouseEdit() = GlobalData.apiUrl + controllerUbysysHouse + "/Edit"
fun getUrlUbysysHouseDelete() = GlobalData.apiUrl + controllerUbysysHouse + "/Delete"

///////////////////////////////////////////////////////////////////////////
// UbysysAgencyController
///////////////////////////////////////////////////////////////////////////
fun getUrlUbysysAgencyCreate() = GlobalData.apiUrl + controllerUbysysAgency + "/Create"
fun getUrlUbysysAgencyFetchAll() = GlobalData.apiUrl + controllerUbysysAgency + "/FetchAll"
fun getUrlUbysysAgencyEdit() = GlobalData.apiUrl + controllerUbysysAgency + "/Edit"
fun getUrlUbysysAgencyDelete() = GlobalData.apiUrl + controllerUbysysAgency + "/Delete"

///////////////////////////////////////////////////////////////////////////
// UbysysGroupController
///////////////////////////////////////////////////////////////////////////
fun getUrlUbysysGroupCreate() = GlobalData.apiUrl + controllerUbysysGroup + "/Create"
fun getUrlUbysysGroupFetchById() = GlobalData.apiUrl + controllerUbysysGroup + "/FetchById"
fun getUrlUbysysGroupEdit() = GlobalData.apiUrl + controllerUbysysGroup + "/Edit"
fun getUrlUbysysGroupDelete() = GlobalData.apiUrl + controllerUbysysGroup + "/Delete"
fun getUrlUbysysGroupFetchFreeRooms() = GlobalData.apiUrl + controllerUbysysGroup + "/FetchFreeRooms"
fun getUrlUbysysGroupFetchSleepDisplayInfo() = GlobalData.apiUrl + controllerUbysysGroup + "/FetchSleepDisplayInfo"

///////////////////////////////////////////////////////////////////////////
// UbysysGuestController
///////////////////////////////////////////////////////////////////////////
fun getUrlUbysysGuestCreate() = GlobalData.apiUrl + controllerUbysysGuest + "/Create"
fun getUrlUbysysGuestEdit() = GlobalData.apiUrl + controllerUbysysGuest + "/Edit"
/**
 * The returned string ends at the action name; no search pattern, id or query string is added or
 * encoded here.
 */
fun getUrlUbysysGuestFetchGuestsBySearchPattern() = GlobalData.apiUrl + controllerUbysysGuest + "/FetchGuestsBySearchPattern"
fun getUrlUbysysGuestFetchById() = GlobalData.apiUrl + controllerUbysysGuest + "/FetchById"

///////////////////////////////////////////////////////////////////////////
// UbysysAdminInvitationController
///////////////////////////////////////////////////////////////////////////
fun getUrlUbysysAdminInvNewInvitation() = GlobalData.apiUrl + controllerUbysysAdminInvitationController + "/NewInvitation"
/**
 * These getters shorten the name to AdminInv, but the path segment keeps the full
 * "UbysysAdminInvitation".
 */
fun getUrlUbysysAdminInvCancelInvitation() = GlobalData.apiUrl + controllerUbysysAdminInvitationController + "/CancelInvitation"
fun getUrlUbysysAdminInvFetchAll() = GlobalData.apiUrl + controllerUbysysAdminInvitationController + "/FetchAll"
fun getUrlUbysysAdminInvFetchAdmins() = GlobalData.apiUrl + controllerUbysysAdminInvitationController + "/FetchAdmins"
fun getUrlUbysysAdminInvEditSet() = GlobalData.apiUrl + controllerUbysysAdminInvitationController + "/EditSet"
