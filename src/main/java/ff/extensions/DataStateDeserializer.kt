/*
 * getStdGson registers this pair for DataState, so Gson instances built there carry it as the
 * number in its state property.
 */
package ff.extensions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import ff.net.utils.DataState
import java.lang.reflect.Type

/**
 * Maps DataState to and from its bare integer state in JSON.
 */
internal class DataStateDeserializer : JsonSerializer<DataState>, JsonDeserializer<DataState> {
    override fun serialize(src: DataState?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonPrimitive =
        JsonPrimitive(src!!.state)

    /**
     * asInt also accepts a numeric JSON string such as "3", and DataState.fromInt then picks the
     * value.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DataState =
        DataState.fromInt(json!!.asInt)
}
