/*
 * Orders four permission levels by an integer, so callers can compare levels and turn stored
 * integers back into levels.
 */
package ff.models

enum class PermissionLevel(val level: Int){
    NO_PERMISSION(0), STANDARD_PERMISSION(1), FULL_PERMISSION(2), LICENCE_OWNER(3);

    /**
     * Equal levels pass, so FULL_PERMISSION.higherOrEqual(FULL_PERMISSION) is true.
     */
    fun higherOrEqual(other: PermissionLevel): Boolean = level >= other.level

    companion object{
        /**
         * Any integer outside 0..3 throws a plain Exception.
         */
        fun fromInt(level: Int) : PermissionLevel {
            return when(level){
                0 -> NO_PERMISSION
                1 -> STANDARD_PERMISSION
                2 -> FULL_PERMISSION
                3 -> LICENCE_OWNER
                else -> throw Exception()
            }
        }
    }
}
