/*
 * Reaches into the platform TimePicker's internal views by looking up framework ids by name in the
 * system resources, then reads the AM/PM labels, hides views, or clicks the hour or minute field.
 * Each helper catches any exception and passes it to Logger with the picker's context, then
 * returns null or does nothing, so callers must cope with a missing result. isPossibleToCustomize
 * checks that all four framework ids these helpers use resolve to views, and on an exception it
 * logs the id names of the picker's children.
 */
package studios.slumber.common.extensions

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TimePicker
import androidx.core.view.isVisible
import studios.slumber.common.Logger

@SuppressLint("DiscouragedApi")
fun TimePicker.getAMText(): String? {
    try {
        // If the lookup finds no RadioButton, the safe cast gives null, the let block is skipped,
        // and the function falls through to return null.
        val amPmLabel = Resources.getSystem()
            .getIdentifier("am_label", "id", "android")
        (findViewById(amPmLabel) as? RadioButton)
            ?.let {
                // let is inline, so this return exits getAMText itself and not just the lambda.
                return it.text.toString()
            }
    } catch (e: Exception) {
        Logger.logError(e, context)
    }

    return null
}

@SuppressLint("DiscouragedApi")
fun TimePicker.getPMText(): String? {
    try {
        // This is the same lookup as getAMText, using the pm label id.
        val pmLabel = Resources.getSystem()
            .getIdentifier("pm_label", "id", "android")
        (findViewById(pmLabel) as? RadioButton)
            ?.let {
                return it.text.toString()
            }
    } catch (e: Exception) {
        Logger.logError(e, context)
    }

    return null
}

@SuppressLint("DiscouragedApi")
fun TimePicker.hideHeader() {
    try {
        val timeHeader = Resources.getSystem()
            .getIdentifier("time_header", "id", "android")
        // The nullable type turns a missing header into a silent no-op instead of a crash.
        findViewById<ViewGroup?>(timeHeader)?.isVisible = false
    } catch (e: Exception) {
        Logger.logError(e, context)
    }
}

@SuppressLint("DiscouragedApi")
fun TimePicker.hideKeyboardInput() {
    try {
        val timeHeader = Resources.getSystem()
            .getIdentifier("toggle_mode", "id", "android")
        findViewById<View?>(timeHeader)?.isVisible = false
    } catch (e: Exception) {
        Logger.logError(e, context)
    }
}

@SuppressLint("DiscouragedApi")
fun TimePicker.isPossibleToCustomize(): Boolean {
    val requiredIds = listOf(
        "time_header",
        "hours",
        "toggle_mode",
        "minutes",
    )

    return try {
        for (element in requiredIds) {
            // Resolves each name to a framework id and returns false from the function at the
            // first one with no view.
            val view = findViewById<View?>(Resources.getSystem().getIdentifier(element, "id", "android"))
            if (view == null) {
                return false
            }
        }
        return true
    } catch (e: Exception) {
        // Child id names are collected only on this path, so the log shows which ids the picker
        // does have.
        val availableIds = extractChildIdNames()
        Logger.logError(Throwable("Error: ${e.message}. AvailableIds: $availableIds"), context)
        false
    }
}

@SuppressLint("DiscouragedApi")
fun TimePicker.toggleToHour() {
    try {
        val hours = Resources.getSystem().getIdentifier("hours", "id", "android")
        // callOnClick invokes any attached click listener directly, without the sound or
        // accessibility event that performClick adds; nothing happens if the view is missing.
        findViewById<View?>(hours)?.callOnClick()
    } catch (e: Exception) {
        Logger.logError(e, context)
    }
}

@SuppressLint("DiscouragedApi")
fun TimePicker.toggleToMinute() {
    try {
        val minutes = Resources.getSystem().getIdentifier("minutes", "id", "android")
        findViewById<View?>(minutes)?.callOnClick()
    } catch (e: Exception) {
        Logger.logError(e, context)
    }
}
