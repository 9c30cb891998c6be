/*
 * Builds Gson instances from one shared GsonBuilder that holds this package's type adapters and a
 * UbysysExclusionStrategy for each direction, so callers choose only the field naming policy.
 */
package ff.extensions

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import ff.models.PermissionLevel
import ff.net.utils.ApiErrorCodes
import ff.net.utils.DataState
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Shared by every getStdGson call; the exclusion strategy is told which direction it serves.
 */
private val builder = GsonBuilder()
    .registerTypeHierarchyAdapter(ByteArray::class.java, ByteArrayToBase64TypeAdapter())
    .registerTypeAdapter(Date::class.java, DateDeserializer())
    .registerTypeAdapter(DataState::class.java, DataStateDeserializer())
    .registerTypeAdapter(GregorianCalendar::class.java, CalendarDeserializer())
    .registerTypeAdapter(Calendar::class.java, CalendarDeserializer())
    .registerTypeAdapter(ApiErrorCodes::class.java, ApiErrorCodesDeserialize())
    .registerTypeAdapter(PermissionLevel::class.java, PermissionLevelDeserialize())
    .addSerializationExclusionStrategy(UbysysExclusionStrategy(true))
    .addDeserializationExclusionStrategy(UbysysExclusionStrategy(false))

/**
 * IDENTITY keeps property names unchanged as JSON keys.
 */
fun getStdGson(fieldNamingPolicy : FieldNamingPolicy = FieldNamingPolicy.IDENTITY) : Gson{
    // setFieldNamingPolicy changes the shared builder, but each call sets the policy again before
    // create, and every Gson keeps the settings it was created with, so instances made earlier are
    // not affected.
    return builder.setFieldNamingPolicy(fieldNamingPolicy).create()
}
