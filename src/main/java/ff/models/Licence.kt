/*
 * Holds a licence's id, owner id, purchase and expiry dates; both dates default to the epoch and
 * its entity hash always throws.
 */
package ff.models

import java.util.Date

data class Licence(val id: Int = 0, val ownerId: Int = 0, var boughtDate: Date = Date(0), var expireDate: Date = Date(0)) : Entity() {
    override fun getEntityHash(): ByteArray {
        throw NotImplementedError("There is no reason for implementing this operation. Licence class in not intended to be uploaded")
    }
}
