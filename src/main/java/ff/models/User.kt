/*
 * Holds a user's account data and moves it between Android components through a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor (called from
 * CREATOR) reads them back in that same order. equals and hashCode compare by value, using the
 * array contents of shaKey.
 */
package ff.models

import android.os.Parcel
import android.os.Parcelable
import ff.extensions.getByteArray

data class User(
        var id: Int = 0,
        var publicToken: String = "",
        var email: String = "",
        var shaKey: ByteArray,
        var firstname: String = "",
        var lastname: String = "",
        var emailConfirmed: Boolean = false,
        var permissionLevel: PermissionLevel,
        val adminPermissionForHouse: ArrayList<AdminPermissionForHouse>
) : Entity(), Parcelable {

    override fun getEntityHash(): ByteArray {
        TODO("not implemented")
    }


    /**
     * Each read must match writeToParcel step for step, because reordering either side shifts
     * every later value. Any nonzero byte gives emailConfirmed true, and permissionLevel is
     * rebuilt from its stored int through fromInt.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.getByteArray(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            PermissionLevel.fromInt(parcel.readInt()),
            parcel.readArrayList(AdminPermissionForHouse::class.java.classLoader) as ArrayList<AdminPermissionForHouse>) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(publicToken)
        parcel.writeString(email)
        parcel.writeByteArray(shaKey)
        parcel.writeString(firstname)
        parcel.writeString(lastname)
        parcel.writeByte(if (emailConfirmed) 1 else 0)
        parcel.writeInt(permissionLevel.level)
        parcel.writeList(adminPermissionForHouse)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Joins the names with a single space, so firstname "" and lastname "Doe" give " Doe".
     */
    fun fullName(): String = "$firstname $lastname"




    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Compares shaKey by content, not by reference. permissionLevel and adminPermissionForHouse
     * are not compared, so two users that differ only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User

        if (id != other.id) return false
        if (publicToken != other.publicToken) return false
        if (email != other.email) return false
        if (!shaKey.contentEquals(other.shaKey)) return false
        if (firstname != other.firstname) return false
        if (lastname != other.lastname) return false
        if (emailConfirmed != other.emailConfirmed) return false

        return true
    }

    /**
     * Mixes the same fields that equals checks, so equal users get equal hashes. contentHashCode
     * matches the contentEquals used there.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + publicToken.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + shaKey.contentHashCode()
        result = 31 * result + firstname.hashCode()
        result = 31 * result + lastname.hashCode()
        result = 31 * result + emailConfirmed.hashCode()
        return result
    }

}
