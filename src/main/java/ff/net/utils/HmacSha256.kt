/*
 * Computes HMAC-SHA256 digests. pseudoEntityHashStr joins its arguments, the logged user's public
 * token and today's date into one string, then hashes it with the user's key.
 */
package ff.net.utils

import ff.extensions.toCzFormatString
import ff.ubysys.GlobalData
import java.util.Calendar
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class HmacSha256(userShaKey: ByteArray) {

    val hmac: Mac = Mac.getInstance("HmacSHA256")
    val secret_key = SecretKeySpec(userShaKey, "HmacSHA256")

    init {
        hmac.init(secret_key)
    }

    fun hash(string:String):ByteArray{
        val bytes=string.toByteArray()
        // doFinal resets the Mac, so the same instance can hash again.
        return hmac.doFinal(bytes)
    }
}

/** Hashes the given values together with the logged user's public token and today's date. */
fun pseudoEntityHashStr(vararg objs: Any? = Array(0) { Any() }): ByteArray
{
    var dataString = StringBuilder()
    
    // A null argument is appended as the text "null".
    objs.forEach { dataString.append(it) }
    
    // Needs a logged-in user, because !! throws otherwise; the date makes the hash change each
    // day.
    dataString.append(GlobalData.loggedUser!!.publicToken, getTodayStr())
    
    val shaKey = GlobalData.loggedUser!!.shaKey!!
    
    val sha = HmacSha256(shaKey)
    
    return sha.hash(dataString.toString())
}

fun getTodayStr(): String = Calendar.getInstance().time.toCzFormatString()
