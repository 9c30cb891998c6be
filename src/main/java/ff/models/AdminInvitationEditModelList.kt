/*
 * Hashes a whole list of invitation edit models as one joined string.
 */
package ff.models

import ff.extensions.toCsharpFormatString
import java.util.ArrayList

class AdminInvitationEditModelList(
    val editModels: ArrayList<AdminInvitationEditModel>
) : Entity() {
    override fun getEntityHash(): ByteArray {
        val dataStr = StringBuilder()
        // Order matters: each entry adds its id then its flag, with no separator between entries.
        editModels.forEach {
            dataStr.append(
                it.adminInvitationId.toString(),
                toCsharpFormatString(it.hasFullPermission)
            )
        }
        return ubysysHash(dataStr)
    }
}
