/*
 * Converts PermissionLevel to and from a bare JSON number for Gson: serialize writes its level,
 * and deserialize reads an int back through PermissionLevel.fromInt, so both directions must use
 * the same integer.
 */
package ff.extensions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import ff.models.PermissionLevel
import java.lang.reflect.Type

internal class PermissionLevelDeserialize :
    JsonSerializer<PermissionLevel>,
    JsonDeserializer<PermissionLevel>{
    override fun serialize(
        src: PermissionLevel?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonPrimitive {
        // A null source throws here instead of being written as JSON null.
        return JsonPrimitive(src!!.level)
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): PermissionLevel {
        return PermissionLevel.fromInt(json!!.asInt)
    }

}
