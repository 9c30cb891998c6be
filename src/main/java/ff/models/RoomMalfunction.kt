/*
 * Holds a date range with an optional end and a room id, passed between Android components through
 * Parcel, with a hash built from its fields plus the logged-in user's token and today's date.
 */
package ff.models

import android.os.Parcel
import android.os.Parcelable
import ff.extensions.dateFromCzFormatString
import ff.extensions.toCzFormatString
import ff.net.utils.getTodayStr
import ff.ubysys.GlobalData
import java.util.Date

data class RoomMalfunction(var from: Date = Date(0), var to: Date? = null, var roomId: Int = 0) : Entity(), Parcelable {

    override fun getEntityHash(): ByteArray {
        // Requires GlobalData.loggedUser to be set, and the hash changes with the user and the
        // day.
        return ubysysHash(StringBuilder().append(from.toCzFormatString(), roomId, to?.toCzFormatString() ?: "",
                GlobalData.loggedUser!!.publicToken, getTodayStr()))
    }

    /**
     * Reads fields in the order writeToParcel writes them, and an empty second string becomes a
     * null end date.
     */
    constructor(parcel: Parcel) : this(dateFromCzFormatString(parcel.readString()), parcel.readString().let { if (it == null || it == "") null else dateFromCzFormatString(it) }, parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(from.toCzFormatString())
        // A null end date is written as an empty string.
        parcel.writeString(to?.toCzFormatString() ?: "")
        parcel.writeInt(roomId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RoomMalfunction> {
        override fun createFromParcel(parcel: Parcel): RoomMalfunction {
            return RoomMalfunction(parcel)
        }

        override fun newArray(size: Int): Array<RoomMalfunction?> {
            return arrayOfNulls(size)
        }
    }
}
