/*
 * Holds an invitation id and a permission flag, and hashes their text joined in that order through
 * ubysysHash.
 */
package ff.models

import ff.extensions.toCsharpFormatString

data class AdminInvitationEditModel(
    val adminInvitationId: Int,
    var hasFullPermission: Boolean
) : Entity() {
    override fun getEntityHash(): ByteArray = ubysysHash(StringBuilder().apply {
        append(adminInvitationId.toString())
        append(toCsharpFormatString(hasFullPermission))
    })
}
