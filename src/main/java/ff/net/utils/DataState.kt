/*
 * Converts between DataState values and their integer codes 0, 1 and 2.
 */
package ff.net.utils

enum class DataState(val state:Int) {
    UNCHANGED(0), CHANGED(1), DELETED(2);

    companion object{
        /**
         * Any code other than 0, 1 or 2 throws a plain Exception.
         */
        fun fromInt(state:Int):DataState=when(state){
            0 -> UNCHANGED
            1-> CHANGED
            2-> DELETED
            else -> throw Exception("Invalid value")
        }
    }
}
