/*
 * Converts dp and sp values to pixels in two ways: the from functions scale by the display density
 * and keep the fraction, while toDp and toSp go through TypedValue and round. At a density of 2,
 * 10f.toDp gives 20.
 */
package studios.slumber.common.extensions

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

fun Float.fromDpToPx(resources: Resources): Float =
    this * resources.displayMetrics.density

fun Float.fromSpToPx(resources: Resources): Float =
    this * resources.displayMetrics.scaledDensity

fun Float.toDp(resources: Resources): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    resources.displayMetrics
).roundToInt()

fun Float.toSp(resources: Resources): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this,
    resources.displayMetrics
).roundToInt()
