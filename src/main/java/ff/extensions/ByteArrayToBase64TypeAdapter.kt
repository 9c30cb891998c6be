package ff.extensions

import android.util.Base64
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Byte arrays travel as base64 text. android.util.Base64 serves every API level the app targets
 * (java.util.Base64 needs 26) and runs under Robolectric.
 */
internal class ByteArrayToBase64TypeAdapter : JsonSerializer<ByteArray>, JsonDeserializer<ByteArray> {
    override fun serialize(src: ByteArray?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonPrimitive =
        JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP))

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ByteArray =
        Base64.decode(json!!.asString, Base64.DEFAULT)
}
