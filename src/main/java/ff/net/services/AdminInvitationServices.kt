/*
 * Posts a new admin invitation through ServicesBase.send with the invitation's entity hash and
 * JSON body, and passes the server's copy to callback; the response's versions are ignored.
 */
package ff.net.services

import ff.models.AdminInvitation
import ff.net.utils.ApiErrorCodes
import ff.net.utils.RequestInfo
import ff.net.utils.getUrlUbysysAdminInvNewInvitation

class AdminInvitationServices : ServicesBase() {
    /**
     * The invitation comes back with its id and public token.
     */
    fun newInvitation(invitation: AdminInvitation, callback: (AdminInvitation) -> Unit, errorCallback: (ApiErrorCodes) -> Unit) =
        send<AdminInvitation>(RequestInfo(getUrlUbysysAdminInvNewInvitation(), invitation.getEntityHash(), invitation.jsonForRequest()),
            { sent, _ -> callback(sent) }, errorCallback)
}
