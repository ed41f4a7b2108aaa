/*
 * Gets the locale's AM/PM marker by formatting a fixed hour with the pattern "a".
 */
package studios.slumber.common.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun getAMPMTranslatedString(hourOfDay: Int): String {
    val format = SimpleDateFormat("a", Locale.getDefault())
    // The fixed date and zeroed minutes leave only the hour to decide the marker, so 7 yields the
    // morning marker and 20 the evening one.
    return Calendar.getInstance().apply {
        set(Calendar.YEAR, 1900)
        set(Calendar.MONTH, 0)
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, hourOfDay)
        set(Calendar.MINUTE, 0)
        set(Calendar.MILLISECOND, 0)
    }.run { format.format(time) }
}

val AMTranslatedString: String
    get() = getAMPMTranslatedString(7)

val PMTranslatedString: String
    get() = getAMPMTranslatedString(20)
