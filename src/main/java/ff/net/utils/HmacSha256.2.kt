package ff.net.utils

import ff.extensions.toCzFormatString
import ff.ubysys.GlobalData
import java.util.Calendar

/** Hashes the given values together with the logged user's public token and today's date. */
fun pseudoEntityHashStr(vararg objs: Any? = Array(0) { Any() }): ByteArray
{
    var dataString = StringBuilder()
    
    objs.forEach { dataString.append(it) }
    
    // Token and date follow the values, so the hash changes daily; throws when no user is logged
    // in.
    dataString.append(GlobalData.loggedUser!!.publicToken, getTodayStr())
    
    val shaKey = GlobalData.loggedUser!!.shaKey!!
    
    val sha = HmacSha256(shaKey)
    
    return sha.hash(dataString.toString())
}

fun getTodayStr(): String = Calendar.getInstance().time.toCzFormatString()
