package ff.models

import android.os.Parcel
import android.os.Parcelable
import ff.extensions.toCsharpFormatString
import ff.extensions.toCzFormatString
import java.util.Calendar
import java.util.GregorianCalendar

data class Guest(var id: Int = 0,
                 var firstname: String = "",
                 var lastname: String = "",
                 var description: String = "",
                 var telephone: String = "",
                 var mail: String = "",
                 var isMale: Boolean = true,
                 var birthDate: GregorianCalendar = GregorianCalendar(),
                 var birthPlace: String = "",
                 var country: String = "",
                 var addrCountry: String = "",
                 var addrCity: String = "",
                 var addrStreet: String = "",
                 var addrHouse: String = "",
                 var addrRegionCode: String = "",
                 var spz: String = "",
                 var documentNumber: String = "",
                 var documentType: Int = 0,
                 var visaNumber: String? = null,
                 var visaPlaceOfIssue: String? = null,
                 var visaType: Int? = null) : Entity(), Parcelable {

    /**
     * Fields are concatenated in declaration order with no separator, so reordering them changes
     * the hash. A null visa field hashes the same as an empty one.
     */
    override fun getEntityHash(): ByteArray = ubysysHash(StringBuilder().append(
            id,
            firstname,
            lastname,
            description,
            telephone,
            mail,
            isMale.toCsharpFormatString(),
            birthDate.toCzFormatString(),
            birthPlace,
            country,
            addrCountry,
            addrCity,
            addrStreet,
            addrHouse,
            addrRegionCode,
            spz,
            documentNumber,
            documentType,
            visaNumber ?: "",
            visaPlaceOfIssue ?: "",
            visaType?.toString() ?: "" ))

    /**
     * Parcelable requires the creator to be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Guest> {
        override fun createFromParcel(parcel: Parcel): Guest = Guest(parcel)
        override fun newArray(size: Int): Array<Guest?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(firstname)
        parcel.writeString(lastname)
        parcel.writeString(description)
        parcel.writeString(telephone)
        parcel.writeString(mail)
        // The reader treats any non-zero byte as true.
        parcel.writeByte(if (isMale) 1 else 0)
        // Birth date is written as "day.month.year" with the zero-based Calendar month
        parcel.writeString("${birthDate.get(Calendar.DAY_OF_MONTH)}.${birthDate.get(Calendar.MONTH)}.${birthDate.get(Calendar.YEAR)}")
        parcel.writeString(birthPlace)
        parcel.writeString(country)
        parcel.writeString(addrCountry)
        parcel.writeString(addrCity)
        parcel.writeString(addrStreet)
        parcel.writeString(addrHouse)
        parcel.writeString(addrRegionCode)
        parcel.writeString(spz)
        parcel.writeString(documentNumber)
        parcel.writeInt(documentType)
        parcel.writeString(visaNumber)
        parcel.writeString(visaPlaceOfIssue)
        // writeValue tags the type so a null visaType survives the round trip; readValue with the
        // cast restores it.
        parcel.writeValue(visaType)
    }

    override fun describeContents(): Int = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them, so both must change together.
     * The birth date string is split into day, month and year and passed back as year, month, day.
     * For example, "5.2.1990" becomes GregorianCalendar(1990, 2, 5), which is 5 March 1990 at
     * midnight; any time of day is not kept.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString().split('.').let{ GregorianCalendar(it[2].toInt(),it[1].toInt(),it[0].toInt()) },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int
    )
}
