package ff.models

/**
 * Rooms come ordered by number; FetchAll leaves them empty.
 */
data class House(var id: Int = 0, var name: String = "", var rooms: ArrayList<Room> = ArrayList())
