/*
 * Models a house malfunction period with a start date, an optional end date and a house id,
 * hashing and parcelling the dates as Czech-format strings.
 */
package ff.models

import android.os.Parcel
import android.os.Parcelable
import ff.extensions.dateFromCzFormatString
import ff.extensions.toCzFormatString
import java.util.Date

data class HouseMalfunction(val from: Date = Date(0), val to: Date? = null, val houseId: Int = 0): Entity(), Parcelable
{
	@Suppress("SpellCheckingInspection")
	override fun getEntityHash(): ByteArray = ubysysHash(StringBuilder().append(from.toCzFormatString(), to?.toCzFormatString() ?: "", houseId))

	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		parcel.writeString(from.toCzFormatString())
		// A null end date is written as an empty string, which the parcel constructor turns back
		// into null.
		parcel.writeString(to?.toCzFormatString() ?: "")
		parcel.writeInt(houseId)
	}

	override fun describeContents() = 0

	companion object CREATOR: Parcelable.Creator<HouseMalfunction>
	{
		override fun createFromParcel(parcel: Parcel) = HouseMalfunction(parcel)
		override fun newArray(size: Int): Array<HouseMalfunction?> = arrayOfNulls(size)
	}
	// Reads the fields in the order writeToParcel wrote them, and the start string must be
	// present.
	constructor(parcel: Parcel): this(parcel.readString()!!.dateFromCzFormatString(),
	parcel.readString().let { if (it != null && it != "") it.dateFromCzFormatString() else null }, parcel.readInt())
}
