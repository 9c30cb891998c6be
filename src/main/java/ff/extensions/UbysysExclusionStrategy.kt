/*
 * Gson exclusion strategy that skips a field only when its @Expose disables the current direction;
 * unannotated fields and all classes pass.
 */
package ff.extensions

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.annotations.Expose

internal class UbysysExclusionStrategy(val serializing: Boolean) : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes?): Boolean {
        f?.let {
            // Serializing checks serialize, deserializing checks deserialize.
            return it.annotations.any { annotation ->
                annotation is Expose && (if (serializing) !annotation.serialize else !annotation.deserialize)
            }
        }
        return false
    }
    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
}
