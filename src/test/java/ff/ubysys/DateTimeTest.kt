/*
 * Round-trips dates through the Czech-format string helpers: each value is formatted, parsed back,
 * and printed beside the original for inspection. Only the calendar test asserts equality, while
 * the Date test just prints.
 */
package ff.ubysys

import ff.extensions.calendarFromCzFormatString
import ff.extensions.dateFromCzFormatString
import ff.extensions.toCzFormatString

import java.util.Calendar
import java.util.GregorianCalendar

import org.junit.Assert
import org.junit.Test

class DateTimeTest {
    @Test
    fun calendarParseTest(){
        // GregorianCalendar months are zero-based, so 5 means June, and each calendar's time is
        // midnight.
        val calendars = arrayOf(
            GregorianCalendar(1901, 0, 22),
            GregorianCalendar(2025, 5, 20),
            GregorianCalendar(2014, 10, 15)
        )
        val datesStr = calendars.map { it.toCzFormatString() }
        val parsedCalendars = datesStr.map { calendarFromCzFormatString(it) }.toTypedArray()
        for (i in datesStr.indices){
            // Calendar.MONTH is zero-based, hence the +1, so (2025, 5, 20) prints 20.6.2025.
            println("${calendars[i].get(Calendar.DAY_OF_MONTH)}.${calendars[i].get(Calendar.MONTH) + 1}.${calendars[i].get(Calendar.YEAR)}")
            println(datesStr[i])
            println("${parsedCalendars[i].get(Calendar.DAY_OF_MONTH)}.${parsedCalendars[i].get(Calendar.MONTH) + 1}.${parsedCalendars[i].get(Calendar.YEAR)}")
            println("-----")
        }
        // GregorianCalendar.equals compares the exact millisecond time plus time zone and calendar
        // settings, so parsing must yield midnight in the same zone.
        Assert.assertArrayEquals(calendars, parsedCalendars)
    }

    @Test
    fun dateParseTest(){
        val dates = arrayOf(
            GregorianCalendar(2009, 5, 12).time,
            GregorianCalendar(2055, 5, 10).time
        )
        val datesStr = dates.map { it.toCzFormatString() }.toTypedArray()
        val parsedDates = datesStr.map { dateFromCzFormatString(it) }
        for (i in datesStr.indices){
            // The Date getters return a zero-based month and year minus 1900, so 2009-06-12 prints
            // as 12.5.109.
            println("${dates[i].date}.${dates[i].month}.${dates[i].year}")
            println(datesStr[i])
            println("${parsedDates[i].date}.${parsedDates[i].month}.${parsedDates[i].year}")
            println("-----")
        }
    }
}
