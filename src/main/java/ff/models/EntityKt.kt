@file:JvmName("EntityKt")

package ff.models

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import ff.extensions.getStdGson

/**
 * Upper camel case capitalizes JSON names, e.g. "userId" becomes "UserId".
 */
internal val gson: Gson = getStdGson(FieldNamingPolicy.UPPER_CAMEL_CASE)
