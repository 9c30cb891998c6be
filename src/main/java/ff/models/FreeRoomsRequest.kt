/*
 * Describes a free-room query for a date range and house, and hashes its key fields.
 */
package ff.models

import ff.extensions.toCzFormatString
import java.util.ArrayList
import java.util.Date

class FreeRoomsRequest(val dateFrom: Date = Date(),
        val dateTo: Date = Date(),
                       val houseId: Int = 0,
                       val ignoreGroupId: Int = 0,
        val deletedSleeps: ArrayList<Int> = ArrayList()) : Entity()
{
    /**
     * The formatted dates, houseId and ignoreGroupId are appended in that order with no separators
     * before hashing; deletedSleeps is not part of the hashed text.
     */
    override fun getEntityHash(): ByteArray =
        ubysysHash(StringBuilder().append(dateFrom.toCzFormatString(), dateTo.toCzFormatString(), houseId, ignoreGroupId))
}
