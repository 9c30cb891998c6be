/*
 * Collects edits to a house: rooms added, edited or deleted, admin permission changes, a
 * malfunction and a malfunctionCancelled flag.
 */
package ff.models

import ff.extensions.OidComparator

import java.util.TreeSet

class HouseEditModel: Entity() {

    override fun getEntityHash(): ByteArray {
        // Only houseId and houseName feed the hash.
        return StringBuilder().append(houseId, houseName).ubysysHash()
    }

    var houseId = 0

    var houseName = ""

    val addedEditedRooms = TreeSet<Room>(OidComparator())

    val deletedRooms = TreeSet<Int>()

    /**
     * These are plain lists, so repeated ids are kept.
     */
    val addedAdminPermissions = ArrayList<Int>()

    val removedAdminPermissions = ArrayList<Int>()

    var malfunctionCancelled = false

    var malfunction: HouseMalfunction? = null


}
