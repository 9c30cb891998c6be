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
            // Values outside the Int range clamp to its ends rather than overflowing.
            s.trim().toLong() > Integer.MAX_VALUE-> Integer.MAX_VALUE
            s.trim().toLong() < Integer.MIN_VALUE-> Integer.MIN_VALUE
            else -> s.trim().toInt()
        }
    }
}
