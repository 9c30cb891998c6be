package ff.net.utils

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class HmacSha256(userShaKey: ByteArray) {

    val hmac: Mac = Mac.getInstance("HmacSHA256")
    val secret_key = SecretKeySpec(userShaKey, "HmacSHA256")

    init {
        hmac.init(secret_key)
    }

    /**
     * Hashes the UTF-8 bytes; doFinal resets the Mac, so repeated calls work.
     */
    fun hash(string:String):ByteArray{
        val bytes=string.toByteArray()
        return hmac.doFinal(bytes)
    }
}
