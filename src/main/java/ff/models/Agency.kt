/*
 * An agency record that is an Entity, whose hash and JSON AgencyServices send with requests, and
 * also a Parcelable, which AgencyEditActivity receives as its agency extra.
 */
package ff.models

import android.os.Parcel
import android.os.Parcelable

data class Agency(var id: Int = 0, var name: String = "", var telephone: String = "", var mail: String = "") : Entity(), Parcelable {

    override fun getEntityHash(): ByteArray = StringBuilder().append(id, name, telephone, mail).ubysysHash()

    /**
     * Reads the fields in the order writeToParcel writes them; the !! rely on the non-null string
     * properties never having been written as null.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(telephone)
        parcel.writeString(mail)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Agency> {
        override fun createFromParcel(parcel: Parcel): Agency = Agency(parcel)
        override fun newArray(size: Int): Array<Agency?> = arrayOfNulls(size)
    }
}
