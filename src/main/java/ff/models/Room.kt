/*
 * Describes one room by id, number and bed count, and parcels them as three ints. The Parcel
 * constructor must read them in the order writeToParcel writes them, or the values swap without
 * error.
 */
package ff.models

import android.os.Parcel
import android.os.Parcelable

data class Room(var id: Int = 0, var number: Int = 0, var beds: Int = 1) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(number)
        parcel.writeInt(beds)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Room> {
        override fun createFromParcel(parcel: Parcel): Room = Room(parcel)
        override fun newArray(size: Int): Array<Room?> = arrayOfNulls(size)
    }
}
