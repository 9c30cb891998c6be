/*
 * Collects edits to a group: contact fields, plus sleeps and payments added or edited (ordered and
 * deduplicated by OidComparator) and integer keys of deleted ones.
 */
package ff.models

import ff.extensions.OidComparator

import java.util.TreeSet

class GroupEditModel: Entity() {

    override fun getEntityHash(): ByteArray {
        // Only the scalar fields feed the hash, with null ones appended as empty strings; the four
        // change sets are left out.
        return StringBuilder().append(id, name ?: "", note, mail, telephone ?: "", agencyId ?: "").ubysysHash()
    }

    var id = 0

    var name: String? = null

    var note = ""

    var mail = ""

    var telephone: String? = null

    var agencyId: Int? = null

    val addedEditedSleeps = TreeSet<Sleep>(OidComparator())

    val deletedSleeps = TreeSet<Int>()

    val addedEditedPayments = TreeSet<Payment>(OidComparator())

    val deletedPayments = TreeSet<Int>()

}
