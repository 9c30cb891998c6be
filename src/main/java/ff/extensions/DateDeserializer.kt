/*
 * Converts java.util.Date to and from JSON strings for Gson, using one shared pattern for both
 * directions: local date and time to whole seconds, with no zone.
 */
package ff.extensions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DateDeserializer : JsonSerializer<Date>, JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date? {
        // A string that doesn't match the pattern throws ParseException, and a null element fails
        // at the non-null assertion.
        return format.parse(json!!.getAsString())
    }
    override fun serialize(src: Date?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonPrimitive {
        return JsonPrimitive(format.format(src));
    }
    companion object {
        /**
         * This single formatter is shared by every instance and reads and writes times in the
         * JVM's default time zone.
         */
        val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
    }

}
