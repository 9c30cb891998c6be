/*
 * Holds a sleep's ids, date range, guest text and room and house ids for display.
 */
package ff.models

import java.util.Date

/**
 * Every property has a default (ids 0, both dates at 0L, groupName null), so it can be built with
 * no arguments.
 */
class SleepDisplayInfo(
        val groupId: Int = 0,
        val sleepId: Int = 0,
        val from: Date = Date(0L),
        val to: Date = Date(0L),
        val guestNameDesc: String = "",
        val groupName: String? = null,
        val roomId: Int = 0,
        val houseId: Int = 0
)
