package ff.models

import android.os.Parcel
import android.os.Parcelable
import ff.extensions.toCsharpFormatString
import ff.extensions.toCzFormatString
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Class = Guest
 * @param firstname Firstname (jmeno)
 * @param lastname Lastname (prijmeni)
 * @param isMale isMale (pohlavi)
 * @param description Description
 * @param telephone Telephone number
 * @param mail E-mail
 * @param birthDate Date of birth (datum narozeni)
 * @param birthPlace Place of birth (misto narozeni)
 * @param country Country - in document (stat)
 * @param addrCountry Country - address (adr. stat)
 * @param addrCity Address city (adr. mesto)
 * @param addrStreet Address street (adr. ulice)
 * @param addrHouse Address descriptive number (cislo popisne)
 * @param documentNumber Document number (cislo dokladu)
 * @param documentType Document type
 * @param visaNumber Visa number
 * @param visaPlaceOfIssue Visa place of issue
 * @param visaType Visa type
 */
data class Guest(
        var id: Int = 0,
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
        var visaType: Int? = null
) : Entity(), Parcelable {

    /**
     * Fields must be read in exactly the order writeToParcel writes them. The non-null strings use
     * !! because writeToParcel never writes null for them. Only the visa fields may come back
     * null.
     */
    constructor(parcel: Parcel) : this(
            id = parcel.readInt(),
            firstname = parcel.readString()!!,
            lastname = parcel.readString()!!,
            description = parcel.readString()!!,
            telephone = parcel.readString()!!,
            mail = parcel.readString()!!,
            isMale = parcel.readByte() != 0.toByte(),
            birthDate = parcel.readString()!!.split('.').let { GregorianCalendar(it[2].toInt(), it[1].toInt(), it[0].toInt()) },
            birthPlace = parcel.readString()!!,
            country = parcel.readString()!!,
            addrCountry = parcel.readString()!!,
            addrCity = parcel.readString()!!,
            addrStreet = parcel.readString()!!,
            addrHouse = parcel.readString()!!,
            addrRegionCode = parcel.readString()!!,
            spz = parcel.readString()!!,
            documentNumber = parcel.readString()!!,
            documentType = parcel.readInt(),
            visaNumber = parcel.readString(),
            visaPlaceOfIssue = parcel.readString(),
            visaType = parcel.readValue(Int::class.java.classLoader) as? Int
    )

    /**
     * Fields are joined in a fixed order with no separators, so reordering or adding fields
     * changes every hash.
     */
    override fun getEntityHash(): ByteArray {
        return (with(StringBuilder()) {
            append(id)
            append(firstname)
            append(lastname)
            append(description)
            append(telephone)
            append(mail)
            append(isMale.toCsharpFormatString())
            append(birthDate.toCzFormatString())
            append(birthPlace)
            append(country)
            append(addrCountry)
            append(addrCity)
            append(addrStreet)
            append(addrHouse)
            append(addrRegionCode)
            append(spz)
            append(documentNumber)
            append(documentType)
            // Null and empty visa values produce the same hash.
            append(visaNumber ?: "")
            append(visaPlaceOfIssue ?: "")
            append(visaType?.toString() ?: "")
        }).ubysysHash()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(firstname)
        parcel.writeString(lastname)
        parcel.writeString(description)
        parcel.writeString(telephone)
        parcel.writeString(mail)
        parcel.writeByte(if (isMale) 1 else 0)
        // The month comes from Calendar.MONTH, which is zero-based, and the parcel constructor
        // passes it straight back to GregorianCalendar, which also takes a zero-based month. For
        // example, 5 March 1990 is written as "5.2.1990" and rebuilt as GregorianCalendar(1990, 2,
        // 5). The time of day is not kept.
        parcel.writeString("${birthDate[Calendar.DAY_OF_MONTH]}.${birthDate[Calendar.MONTH]}.${birthDate[Calendar.YEAR]}")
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
        // writeValue records a null marker, so a null visaType survives the round trip, which
        // writeInt could not do.
        parcel.writeValue(visaType)
    }

    /**
     * Nothing written here is a file descriptor, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Guest> {
        override fun createFromParcel(parcel: Parcel): Guest {
            return Guest(parcel)
        }

        /**
         * The slots start as null and are filled later by the caller.
         */
        override fun newArray(size: Int): Array<Guest?> {
            return arrayOfNulls(size)
        }
    }
}
