/*
 * Holds an admin invitation that can be hashed as an Entity and carried in Android Parcels; the
 * parcel constructor and writeToParcel must keep the same field order and encoding.
 */
package ff.models

import android.os.Parcel
import android.os.Parcelable
import ff.extensions.toCsharpFormatString

data class AdminInvitation(
    var id: Int = 0,
    val publicToken: String = "",
    val sentToEmail: String = "",
    var newUserId: Int? = null,
    var newUser: User? = null,
    val isCancelled: Boolean = false,
    var hasFullPermission: Boolean = false,
) : Entity(), Parcelable {
    /**
     * Starts an unsent invitation: id 0, empty token, no user, not cancelled.
     */
    constructor(sentToEmail: String, hasFullPermission: Boolean) : this(
        0, "", sentToEmail, null, null,
        false, hasFullPermission
    )

    override fun getEntityHash(): ByteArray {
        // Only id, both flags and the email go into the hash, with no separator, so changes to the
        // token or user leave it unchanged.
        val sb = StringBuilder().append(
            id,
            this.hasFullPermission.toCsharpFormatString(),
            this.isCancelled.toCsharpFormatString(),
            this.sentToEmail
        )
        return ubysysHash(sb)
    }

    /**
     * The !! calls throw if either string was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(User::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(publicToken)
        parcel.writeString(sentToEmail)
        parcel.writeValue(newUserId)
        parcel.writeParcelable(newUser, 0)
        // Booleans travel as one byte, 1 or 0, and reading treats any nonzero byte as true.
        parcel.writeByte(if (isCancelled) 1 else 0)
        parcel.writeByte(if (hasFullPermission) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdminInvitation> {
        override fun createFromParcel(parcel: Parcel): AdminInvitation {
            return AdminInvitation(parcel)
        }

        override fun newArray(size: Int): Array<AdminInvitation?> {
            return arrayOfNulls(size)
        }
    }

}
