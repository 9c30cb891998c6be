package ff.ubysys

import android.databinding.InverseMethod

object IntStringConverter{
    @JvmStatic
    @InverseMethod("stringToInt")
    fun intToString(i: Int): String{
        return i.toString()
    }

    @JvmStatic
    fun stringToInt(s: String): Int{
        return when{
            // Blank input maps to zero.
            s.isBlank() -> 0
            // Text that is not a whole number, such as a lone minus sign while typing, maps to zero.
            s.trim().toLongOrNull() == null -> 0
            // Values above Int.MAX_VALUE clamp to it rather than overflowing.
            s.trim().toLong() > Integer.MAX_VALUE-> Integer.MAX_VALUE
            // Values below Int.MIN_VALUE clamp to it likewise.
            s.trim().toLong() < Integer.MIN_VALUE-> Integer.MIN_VALUE
            else -> s.trim().toInt()
        }
    }
}
