/*
 * Holds one guest's stay in a room between two dates, and makes it Parcelable so Android can pass
 * it between components. The parcel constructor must read fields in the same order that
 * writeToParcel writes them: id, guestId, both dates as strings, roomId, groupId, room, guest. Any
 * change to one side must be mirrored on the other.
 */
package ff.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import ff.extensions.dateFromCzFormatString
import ff.extensions.toCzFormatString
import java.util.Date

class Sleep(
        var id: Int = 0,
        var guestId: Int? = null,
        var fromDate: Date? = null,
        var toDate: Date? = null,
        var roomId: Int = 0,
        var groupId: Int = 0,
        @Expose(serialize = false, deserialize = true)
        var room: Room? = null,
        @Expose(serialize = false, deserialize = true)
        var guest: Guest? = null
) : Parcelable {

    /**
     * Gson skips this field in both directions and it is never parcelled, so an unparcelled copy
     * always starts as UNCHANGED.
     */
    @Expose(serialize = false, deserialize = false)
    var entityState = EntityState.UNCHANGED

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            dateFromCzFormatString(parcel.readString()),
            dateFromCzFormatString(parcel.readString()),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readParcelable(Room::class.java.classLoader),
            parcel.readParcelable(Guest::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // guestId, fromDate and toDate must be set before parcelling, or the !! operators throw
        // NullPointerException.
        parcel.writeInt(guestId!!)
        parcel.writeString(fromDate!!.toCzFormatString())
        parcel.writeString(toDate!!.toCzFormatString())
        parcel.writeInt(roomId)
        parcel.writeInt(groupId)
        // The nested room and guest are restored in the constructor with their own class loaders.
        parcel.writeParcelable(room, 0)
        parcel.writeParcelable(guest, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sleep> {
        override fun createFromParcel(parcel: Parcel): Sleep {
            return Sleep(parcel)
        }

        override fun newArray(size: Int): Array<Sleep?> {
            return arrayOfNulls(size)
        }
    }
}
