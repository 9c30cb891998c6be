package ff.models

/**
 * As FetchById returns it: the sleeps arrive with room and guest filled.
 */
class Group(var id: Int = 0, var name: String? = null, var note: String = "", var mail: String = "", var telephone: String? = null,
            var agencyId: Int? = null, var houseId: Int = 0, var sleeps: ArrayList<Sleep> = ArrayList())
