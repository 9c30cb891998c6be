/*
 * Holds a room's id, number and bed count; only beds is mutable.
 */
package ff.models

data class FreeRoomInfo(val id: Int = 0,
                        val number: Int = 0,
                        var beds: Int = 0)
