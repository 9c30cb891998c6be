/*
 * Extension helpers for C#-style boolean text, Czech dd.MM.yyyy date formatting and parsing,
 * weekday names, weekend tests, day ranges, and small Editable, Parcel, sorting and membership
 * utilities. Date and String helpers share the two file-level SimpleDateFormat instances.
 */
package ff.extensions

import android.os.Parcel
import android.text.Editable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

fun Boolean.toCsharpFormatString(): String = if (this) "True" else "False"
@JvmName("toCsharpFormatStringOf")
fun toCsharpFormatString(value: Boolean) = value.toCsharpFormatString()

/**
 * Shared by toCzFormatString and both dateFromCzFormatString variants, so parsing accepts the
 * pattern that formatting writes.
 */
private val format = SimpleDateFormat("dd.MM.yyyy")
private val shortFormat = SimpleDateFormat("dd.MM")

fun Date.toCzFormatString() = format.format(this)
fun Date.toShortCzFormatString() = shortFormat.format(this)

fun Calendar.toShortCzFormatString() = time.toShortCzFormatString()
/**
 * MONTH is zero-based, hence the plus one; 5 March 2024 gives 05.03.2024.
 */
fun Calendar.toCzFormatString(): String = String.format("%02d.%02d.%d", get(Calendar.DAY_OF_MONTH), get(Calendar.MONTH) + 1, get(Calendar.YEAR))

val Date.dayOfWeekCzStr: String
    get() = arrayOf("Ne", "Po", "Út", "St", "Čt", "Pá", "So")[this.day]

val Calendar.dayOfWeekCzStr: String
    get() = time.dayOfWeekCzStr

fun Date.isWeekend() = arrayOf(0, 6).contains(this.day)
/**
 * DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), unlike Date.day's 0 to 6.
 */
fun Calendar.isWeekend() = arrayOf(1, 7).contains(get(Calendar.DAY_OF_WEEK))

fun getTodayCalendar() = Calendar.getInstance().also {
    it[Calendar.HOUR_OF_DAY] = 0
    it[Calendar.MINUTE] = 0
    it[Calendar.SECOND] = 0
    it[Calendar.MILLISECOND] = 0
}


fun dateFromCzFormatString(str: String) = format.parse(str)
@JvmName("dateFromCzFormatStringExt")
fun String.dateFromCzFormatString(): Date = format.parse(this)

fun calendarFromCzFormatString(str: String): GregorianCalendar {
    // Expects day.month.year, so 5.3.2024 becomes year 2024, month index 2, day 5; fewer than
    // three parts throws.
    val split = str.split(".")
    val year = Integer.parseInt(split[2])
    val month = Integer.parseInt(split[1]) - 1
    val day = Integer.parseInt(split[0])
    return GregorianCalendar(year, month, day)
}

fun Editable.toInt(): Int {
    return Integer.parseInt(this.toString())
}

fun <T, R : Comparable<R>> MutableList<T>.sortBy(ascending: Boolean, selector: (T) -> R?) {
    // Null selector results sort first when ascending and last when descending.
    if (size > 1) {
        if (ascending) {
            this.sortBy { selector(it) }
        } else {
            this.sortByDescending { selector(it) }
        }
    }
}

fun datesBetween(startDate: Date, endDate: Date): ArrayList<Date> {
    val datesInRange = ArrayList<Date>()
    val calendar = GregorianCalendar()
    calendar.time = startDate

    val endCalendar = GregorianCalendar()
    endCalendar.time = endDate

    // The end is exclusive: start on the 1st and end on the 3rd yields the 1st and 2nd; an end not
    // after the start yields an empty list.
    while (calendar.before(endCalendar)) {
        val result = calendar.time
        datesInRange.add(result)
        calendar.add(Calendar.DATE, 1)
    }
    return datesInRange
}

fun Editable.isEmail() = this.toString().length > 0 && this.toString().contains('@') && this.toString().contains('.')

fun Parcel.getByteArray(): ByteArray {
    // counterpart of Parcel.writeByteArray; a null array reads back as empty
    return createByteArray() ?: ByteArray(0)
}

fun <T> T.isIn(list: Array<T>) = list.contains(this)

fun <T> T.isIn(list: List<T>) = list.contains(this)
