/*
 * Holds a sleep display request's date range, house id and optional downloaded range, and derives
 * a hash from them.
 */
package ff.models

import ff.extensions.toCzFormatString
import java.util.Date

class SleepDisplayInfoRequest(
    var from: Date = Date(0),
    var to: Date = Date(0),

    var houseId: Int = 0,
    var fromDownloaded: Date? = null,
    var toDownloaded: Date? = null
    ): Entity()
{
    /**
     * Null downloaded dates contribute empty text; houseId comes last.
     */
    override fun getEntityHash() = ubysysHash(StringBuilder("${from.toCzFormatString()}${to.toCzFormatString()}" +
                    "${fromDownloaded?.toCzFormatString() ?: ""}${toDownloaded?.toCzFormatString() ?: ""}$houseId"))
}
