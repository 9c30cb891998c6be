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
            // Values above Int.MAX_VALUE clamp to it rather than overflowing.
            s.trim().toLong() > Integer.MAX_VALUE-> Integer.MAX_VALUE
            else -> s.trim().toInt()
        }
    }
}
