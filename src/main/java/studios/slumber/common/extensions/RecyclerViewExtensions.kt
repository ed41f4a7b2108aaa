/*
 * Applies uniform spacing to RecyclerView items through SpacingItemDecoration. Existing
 * decorations are removed first, so repeated calls replace the spacing rather than stacking it.
 * Each flag sets its spacing to 0 rather than omitting it.
 */
package studios.slumber.common.extensions

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration

fun RecyclerView.addContentItemDecoration(
    shouldAddHorizontalSpace: Boolean = true,
    shouldAddVerticalSpace: Boolean = true,
    shouldAddEdgesSpace: Boolean = true,
    spaceSize: Int = context.defaultItemDecorationSize()
) {
    removeAllItemDecoration()
    addItemDecoration(
        SpacingItemDecoration(
            Spacing(
                if (shouldAddHorizontalSpace) spaceSize else 0,
                if (shouldAddVerticalSpace) spaceSize else 0,
                if (shouldAddEdgesSpace) Rect(spaceSize, spaceSize, spaceSize, spaceSize)
                else Rect(0, 0, 0, 0)
            )
        )
    )
}

/**
 * 16 dp in pixels, truncated to a whole number; at a density of 2.625 this is 42.
 */
fun Context.defaultItemDecorationSize(): Int =
    16f.fromDpToPx(resources).toInt()

fun RecyclerView.removeAllItemDecoration() {
    // Removing from the end keeps the remaining indices valid
    for (i in itemDecorationCount - 1 downTo 0) {
        removeItemDecoration(getItemDecorationAt(i))
    }
}
