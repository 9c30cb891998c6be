/*
 * Checks the models' serialization paths under Robolectric: the shared Gson setup from getStdGson,
 * the HMAC entity hash, and Parcel round trips. The Parcel tests write each model and read it back
 * through its CREATOR. The hash test sets GlobalData.loggedUser first, because the expected key
 * and token come from that user.
 */
package ff.models

import android.os.Parcel
import android.os.Parcelable
import ff.extensions.getStdGson
import ff.net.utils.ApiErrorCodes
import ff.net.utils.DataState
import ff.net.utils.HmacSha256
import ff.net.utils.getTodayStr
import ff.ubysys.GlobalData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    /**
     * Holder gathers one value of each type the Gson adapters handle, so a single toJson call
     * shows all of their output formats together.
     */
    private class Holder(val date: Date, val calendar: Calendar, val bytes: ByteArray, val code: ApiErrorCodes, val state: DataState, val level: PermissionLevel)

    private val key = byteArrayOf(1, 2, 3)
    /**
     * This user's key and token "tok" feed the entity hash test, and its admin permission list
     * checks that nested values survive a Parcel round trip.
     */
    private val user = User(7, "tok", "a@b.cz", key, "Ann", "Lee", true, PermissionLevel.FULL_PERMISSION, arrayListOf(AdminPermissionForHouse(1)))

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        /**
         * The rewind is required because writeToParcel leaves the position at the end, and
         * createFromParcel would then read past the written data.
         */
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    }

    @Test
    fun gsonAdaptersRoundTrip() {
        // Calendar months are zero-based, so month 0 is January and the expected JSON reads
        // 2020-01-02.
        val date = GregorianCalendar(2020, 0, 2, 3, 4, 5)
        val json = getStdGson().toJson(Holder(date.time, date, key, ApiErrorCodes.WRONG_EMAIL_OR_PASSWORD, DataState.DELETED, PermissionLevel.LICENCE_OWNER))
        // Dates and calendars are written as local timestamps with no zone, and the three enums as
        // plain numbers, so a change to any adapter breaks this string.
        assertEquals("""{"date":"2020-01-02T03:04:05","calendar":"2020-01-02T03:04:05","bytes":"AQID","code":6,"state":2,"level":3}""", json)
        val back = getStdGson().fromJson(json, Holder::class.java)
        assertEquals(date.time, back.date)
        assertEquals(date.time, back.calendar.time)
        assertArrayEquals(key, back.bytes)
        assertEquals(ApiErrorCodes.WRONG_EMAIL_OR_PASSWORD, back.code)
        assertEquals(DataState.DELETED, back.state)
        assertEquals(PermissionLevel.LICENCE_OWNER, back.level)
    }

    @Test
    fun entityHashIsHmacOfFieldsTokenAndDay() {
        GlobalData.loggedUser = user
        // The agency hash input is its fields joined without separators (id 5, name, telephone,
        // mail), then the user's token and today's string; the login model hashes only email and
        // password plus the day.
        assertArrayEquals(HmacSha256(key).hash("5Alfa123m@x.cztok" + getTodayStr()), Agency(5, "Alfa", "123", "m@x.cz").getEntityHash())
        assertArrayEquals(HmacSha256(key).hash("m@x.czpw" + getTodayStr()), UbysysLoginModel("m@x.cz", "pw").getEntityHash())
    }

    @Test
    fun parcelableRoundTrips() {
        val guest = Guest(4, "Jan", "Novak", birthDate = GregorianCalendar(1990, 2, 5), visaType = 2)
        assertEquals(guest, roundTrip(guest, Guest.CREATOR))
        val agency = Agency(5, "Alfa", "123", "m@x.cz")
        assertEquals(agency, roundTrip(agency, Agency.CREATOR))
        val back = roundTrip(user, User.CREATOR)
        assertEquals(user, back)
        assertEquals(PermissionLevel.FULL_PERMISSION, back.permissionLevel)
        assertEquals(user.adminPermissionForHouse, back.adminPermissionForHouse)
        val sleep = roundTrip(Sleep(8, 4, GregorianCalendar(2024, 4, 1).time, GregorianCalendar(2024, 4, 3).time, 2, 9, Room(2, 2, 1), guest), Sleep.CREATOR)
        // Sleep is compared field by field, including its nested room and guest, through two
        // lists.
        assertEquals(listOf(8, 4, GregorianCalendar(2024, 4, 1).time, GregorianCalendar(2024, 4, 3).time, 2, 9, Room(2, 2, 1), guest),
            listOf(sleep.id, sleep.guestId, sleep.fromDate, sleep.toDate, sleep.roomId, sleep.groupId, sleep.room, sleep.guest))
    }
}
