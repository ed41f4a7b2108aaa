package studios.slumber.common.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import com.google.android.material.color.MaterialColors

/**
 * Each channel is multiplied by factor and capped at 255, and alpha is kept. With the default
 * 0.25, a red of 200 becomes 50.
 */
fun Int.darker(factor: Float = 0.25f) = Color.argb(
    Color.alpha(this),
    Math.round(Color.red(this) * factor).let { if(it > 255) 255 else it },
    Math.round(Color.green(this) * factor).let { if(it > 255) 255 else it },
    Math.round(Color.blue(this) * factor).let { if(it > 255) 255 else it }
)

/**
 *  Parse a hexadecimal color string, #RRGGBB.
 *  The # sign is optional.
 *  @param alpha is optional, if present, make sure to pass the opaque in hex format,
 *  e.g. "80" = 50% opaque, "FF" = 100% opaque. When alpha is passed to
 *  this function, the alpha will be combined with the color, not changed.
 *  @return An ARGB color value in the int format
 */
fun String?.parseColor(alpha: String? = null) =
    if(this == null) Color.BLACK
    else try {
        // An empty string throws here; the catch below turns that into black.
        Color.parseColor(if(get(0) != '#') {
            // Alpha is only prepended to a bare six-digit color. Any other length ignores alpha,
            // so "FF0000" with "80" becomes "#80FF0000", which is half-opaque red.
            if(alpha != null && length == 6) "#$alpha$this"
            else "#$this"
        } else {
            // The same rule with a leading '#': alpha is used only when the string is exactly
            // "#RRGGBB".
            if(alpha != null && length == 7) "#$alpha${substring(1)}" else this
        })
    } catch(e: Exception) {
        // Invalid input is logged and black is returned rather than thrown.
        Log.e("parseColor", e.message.toString())
        Color.BLACK
    }

/**
 * A null or invalid string gives a single-color list of black.
 */
fun String?.parseColorStateList(alpha: String? = null) = parseColor(alpha).toColorStateList()

/**
 * The single empty state set matches every state, so the list always yields one color. Black is
 * passed as the fallback for the attribute.
 */
fun Context.colorStateListFromAttr(@AttrRes attr: Int) =
    ColorStateList(arrayOf(intArrayOf()), intArrayOf(
        MaterialColors.getColor(this, attr, Color.BLACK)
    ))

/**
 * The first matching state set wins, so the selected state must come before the empty catch-all
 * set.
 */
fun Context.selectableColorStateListCompat(@ColorRes unselectedColor: Int, @ColorRes selectedColor: Int) =
    ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        ), intArrayOf(
            getColor(selectedColor),
            getColor(unselectedColor)
        ))

/**
 * The order is the same as above: selected first, and the empty set last as the default.
 */
fun Context.selectableColorStateListFromAttr(@AttrRes unselectedAttr: Int, @AttrRes selectedAttr: Int) =
    ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        ), intArrayOf(
            MaterialColors.getColor(this, selectedAttr, Color.BLACK),
            MaterialColors.getColor(this, unselectedAttr, Color.BLACK)
        ))

fun Int.toColorStateList() =
    ColorStateList(arrayOf(intArrayOf()), intArrayOf(this))
