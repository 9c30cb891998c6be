package ff.models

import ff.extensions.toCzFormatString
import java.util.Date

/**
 * Kontejner chybove spravy
 * @param message chybove hlaseni
 * @param exceptionType Nazev tridy vyjimky
 * @param dateTime Casove razitko erroru
 * @param userId Identifikator z tabulky <b>User</b>
 * @param activityName Nazev activity v ktere error vznikl
 */
data class ErrorLog(val message: String = "",
                    val exceptionType: String = "",
                    val dateTime: Date = Date(0),
                    val userId:Int = 0,
                    val activityName:String = "")
    : Entity() {


    override fun getEntityHash(): ByteArray {
        // Fields are concatenated unseparated in fixed order, so "ab"+"c" equals "a"+"bc";
        // reordering or changing the date format alters every hash.
        return ubysysHash(StringBuilder().append(message, exceptionType, dateTime.toCzFormatString(), userId, activityName), false)
    }
}
