/*
 * Reads layout traits from resources, where the portrait_only boolean decides whether rotation and
 * tablet UI are allowed.
 */
package studios.slumber.common.extensions

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.evdanor.bedtimefan.R

val Resources.isPortraitOnly: Boolean
    get() = getBoolean(R.bool.portrait_only)

/**
 * Tablet UI applies only when rotation is allowed and the device is not currently in portrait.
 */
val Resources.isTabletUI: Boolean
    get() = !isPortraitOnly && configuration.orientation != Configuration.ORIENTATION_PORTRAIT

val Resources.orientation: Int
    get() = if (isPortraitOnly) {
        Configuration.ORIENTATION_PORTRAIT
    } else {
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

fun Resources.getPluralString(
    @PluralsRes id: Int,
    quantity: Int,
    @StringRes singleValueRes: Int? = null,
    @StringRes pluralValueRes: Int? = null
): String {
    // When the plural resource is missing, quantity 1 falls back to singleValueRes and any other
    // quantity to pluralValueRes; a null fallback gives an empty string.
    return try {
        getQuantityString(id, quantity)
    } catch (e: Resources.NotFoundException) {
        val valueRes = if (quantity == 1) singleValueRes else pluralValueRes
        valueRes?.let { getString(it) } ?: ""
    }
}
