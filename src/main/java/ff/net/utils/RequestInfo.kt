/*
 * Holds a request's URL, optional hash bytes and JSON body, with equality and hashing that compare
 * the byte array by content.
 */
package ff.net.utils

import kotlin.Pair

data class RequestInfo(var url: String, val requestHash: ByteArray?, var jsonData: String = "") // json data {"name" : 123}
{
    /**
     * The second value is inserted unquoted, so Pair("name", "123") yields {"name" : 123}.
     */
    constructor(url: String, requestHash: ByteArray?, jsonData: Pair<String, String>) : this(url, requestHash, "{\"${jsonData.first}\" : ${jsonData.second}}")
    
    // compares the hash by content, not by reference
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as RequestInfo
        
        if (url != other.url) return false
        // Two null hashes match, but a null hash never matches a non-null one.
        if (requestHash != null)
        {
            if (other.requestHash == null) return false
            else if (!requestHash.contentEquals(other.requestHash)) return false
        }
        else if (other.requestHash != null) return false
        
        if (jsonData != other.jsonData) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        var result = url.hashCode()
        // A null hash contributes 0, which keeps hashing consistent with equals treating both
        // nulls as equal.
        result = 31 * result + (requestHash?.contentHashCode() ?: 0)
        result = 31 * result + jsonData.hashCode()
        return result
    }
}
