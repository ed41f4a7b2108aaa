/*
 * Empties the text a NumberPicker shows; a failed reflective lookup is logged instead of thrown.
 */
package studios.slumber.common.extensions

import android.annotation.SuppressLint
import android.widget.NumberPicker
import android.widget.TextView
import studios.slumber.common.Logger

// Clears the picker's inner text field, reached through reflection
@SuppressLint("DiscouragedPrivateApi")
fun NumberPicker.fixInitialValue(shouldCheckInitialValue: Boolean) {
    // Clears the text when no check is asked for or the value is 0; with the check on and a
    // non-zero value, the text stays.
    if (!shouldCheckInitialValue || value == 0) {
        try {
            NumberPicker::class.java.getDeclaredField("mInputText").apply {
                isAccessible = true
                (get(this@fixInitialValue) as TextView).setText("")
            }
        } catch (e: Exception) {
            Logger.logError(e, context)
        }
    }
}
