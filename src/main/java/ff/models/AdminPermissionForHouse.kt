/*
 * A Parcelable holder for one house id, so it can travel in an Intent or Bundle; writeToParcel and
 * the Parcel constructor must agree on that single int.
 */
package ff.models

import android.os.Parcel
import android.os.Parcelable

data class AdminPermissionForHouse(var houseId: Int = 0) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(houseId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AdminPermissionForHouse> {
        override fun createFromParcel(parcel: Parcel): AdminPermissionForHouse = AdminPermissionForHouse(parcel)
        override fun newArray(size: Int): Array<AdminPermissionForHouse?> = arrayOfNulls(size)
    }
}
