/*
 * Turns request models into JSON with upper-camel-case field names and signs their data with
 * HMAC-SHA256, keyed by the logged-in user's key.
 */
package ff.models

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import ff.extensions.getStdGson
import ff.extensions.toCzFormatString
import ff.net.utils.HmacSha256
import ff.ubysys.GlobalData
import java.util.Calendar

/**
 * Base model class for UbySys services. Uses gson to serialize request json and sign it using hash
 */
abstract class Entity {
    abstract fun getEntityHash(): ByteArray

    /**
     * Renamed on the JVM because the extension below compiles to the same (StringBuilder, Boolean)
     * signature.
     */
    @JvmName("ubysysHashOf")
    protected fun ubysysHash(sb: StringBuilder, includeUserToken: Boolean = true) = sb.ubysysHash(includeUserToken)

    /**
     * Appends the public token (or an empty string) and the current time from toCzFormatString to
     * the builder itself, then hashes all of it. It throws if there is no logged-in user or key.
     */
    protected fun StringBuilder.ubysysHash(includeUserToken: Boolean = true): ByteArray {
        val ubySysHashGenerator = HmacSha256(GlobalData.loggedUser!!.shaKey!!)
        return ubySysHashGenerator.hash(this.append(if (includeUserToken) GlobalData.loggedUser!!.publicToken else "", Calendar.getInstance().time.toCzFormatString()).toString())
    }

    fun jsonForRequest() = gson.toJson(this)
}

internal val gson: Gson = getStdGson(FieldNamingPolicy.UPPER_CAMEL_CASE)
