/*
 * getStdGson registers this Gson adapter for both Calendar and GregorianCalendar, and it writes
 * and reads through DateDeserializer's shared format object.
 */
package ff.extensions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Same text form as DateDeserializer; always reads back a GregorianCalendar.
 */
internal class CalendarDeserializer : JsonSerializer<Calendar>, JsonDeserializer<Calendar> {
    /**
     * Only the instant in src.time is formatted, so the calendar's own time zone is dropped.
     */
    override fun serialize(src: Calendar?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonPrimitive =
        JsonPrimitive(DateDeserializer.format.format(src!!.time))

    /**
     * The parsed instant is set on a new GregorianCalendar in the default time zone.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Calendar =
        GregorianCalendar().apply { time = DateDeserializer.format.parse(json!!.asString) }
}
