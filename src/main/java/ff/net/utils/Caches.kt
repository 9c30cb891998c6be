package ff.net.utils

import ff.models.AdminInvitation
import ff.models.Agency
import ff.models.House
import ff.models.User

object Caches {
    /**
     * 24 * 60 minutes is one day. Detailed houses last 30 minutes.
     */
    val agencies: Cache<Agency> = Cache(24 * 60)
    val housesWithoutDetails : Cache<House> = Cache(24 * 60)
    val housesWithDetails: Cache<House> = Cache(30)
    val adminInvitations: Cache<AdminInvitation> = Cache(24 * 60)
    val admins: Cache<User> = Cache(24 * 60)

    fun invalidateAll() {

        agencies.invalidate()
        housesWithoutDetails.invalidate()
        housesWithDetails.invalidate()
        adminInvitations.invalidate()
        admins.invalidate()
    }

    /**
     * A cache is cleared when the given version is above the one its services stored with its
     * data (the server's list changed since). Both house caches track houses,
     * and both admin caches track admins. Version stays as is.
     */
    fun checkCachesVersions(versions: VersionVector) {

        if (agencies.version < versions.agencies)
            agencies.invalidate()
        if (housesWithoutDetails.version < versions.houses)
            housesWithoutDetails.invalidate()
        if (housesWithDetails.version < versions.houses)
            housesWithDetails.invalidate()
        if (adminInvitations.version < versions.admins)
            adminInvitations.invalidate()
        if (admins.version < versions.admins)
            admins.invalidate()
    }
}
