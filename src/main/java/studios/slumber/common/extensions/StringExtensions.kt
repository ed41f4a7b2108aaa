/*
 * Shrinks a text size so the string fits the target's measured width.
 */
package studios.slumber.common.extensions

import android.graphics.Paint
import android.widget.TextView

fun String.calculateTextSizeToFit(target: TextView, maxSpTextSize: Float): Float {
    var multiplier = 1f

    runCatching {
        Paint().apply {
            textSize = maxSpTextSize.fromSpToPx(target.resources)
        }.measureText(this, 0, length).also { textSize ->
            val ratio = target.measuredWidth / textSize
            // For example, text 300 px wide at the maximum size in a 150 px view gives a ratio of
            // 0.5, so 20 sp becomes 10. A zero width or a failed measurement keeps the maximum.
            if (ratio < 1f && ratio > 0f) multiplier = ratio
        }

    }
    return maxSpTextSize * multiplier
}
