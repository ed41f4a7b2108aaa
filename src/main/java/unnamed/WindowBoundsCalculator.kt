package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect

/** Computes window bounds: the whole screen, or the area an activity may use. */
interface WindowBoundsCalculator {
    fun getRealScreenBounds(context: Context): Rect

    @Throws(ReflectiveOperationException::class)
    fun computeUsableBounds(activity: Activity): Rect

    companion object
}
