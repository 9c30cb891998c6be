/*
 * Holds process-wide mutable state: the signed-in user, null until assigned, and the API base
 * address.
 */
package ff.ubysys

import ff.models.User

object GlobalData {
    var loggedUser: User? = null
    var apiUrl = ""
}
