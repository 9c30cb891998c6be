/*
 * getStdGson registers this pair for ApiErrorCodes, so Gson instances built there carry the enum
 * as a number, not by its constant name.
 */
package ff.extensions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import ff.net.utils.ApiErrorCodes
import java.lang.reflect.Type

/**
 * Maps ApiErrorCodes to and from its bare integer code in JSON.
 */
internal class ApiErrorCodesDeserialize : JsonSerializer<ApiErrorCodes>, JsonDeserializer<ApiErrorCodes> {
    /**
     * BAD_REQUEST, for example, is written as 2.
     */
    override fun serialize(src: ApiErrorCodes?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonPrimitive =
        JsonPrimitive(src!!.code)

    /**
     * A number that no entry carries, such as 7, makes the first call inside fromInt throw
     * NoSuchElementException.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ApiErrorCodes =
        ApiErrorCodes.fromInt(json!!.asInt)
}
