/*
 * Sets a resource image on an ImageView at a reduced sampling rate sized to the available area.
 * The public overload passes no forced sample size, so the private one first decodes only the
 * bounds to compute inSampleSize and then decodes the real bitmap.
 */
package studios.slumber.common.extensions

import android.graphics.BitmapFactory
import android.widget.ImageView
import studios.slumber.common.Logger

private fun ImageView.setDownsampledResource(
    resId: Int,
    availableWidth: Int = widthForCalculations(),
    availableHeight: Int = heightForCalculations(),
    forcedSampleSize: Int? = null
) {
    val options = BitmapFactory.Options()
    try {
        if (forcedSampleSize == null) {
            options.inJustDecodeBounds = true
            BitmapFactory.decodeResource(context.resources, resId, options)

            options.inSampleSize = options.calculateInSampleSize(availableWidth, availableHeight)
        } else {
            options.inSampleSize = forcedSampleSize
        }

        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeResource(context.resources, resId, options)

        // Reading the size fails early when decoding gave no bitmap
        bitmap.run {
            width
            height
        }

        setImageBitmap(bitmap)
    } catch (e: OutOfMemoryError) {
        // An out-of-memory error at full size is retried once with a sample size of 2, which
        // halves each dimension; at any other sample size the error is dropped and no image is
        // set.
        if (options.inSampleSize == 1) {
            setDownsampledResource(resId, availableWidth, availableHeight, 2)
        }
    } catch (e: Exception) {
        Logger.logError(e, context)
    }
}

fun ImageView.setDownsampledResource(
    resId: Int,
    availableWidth: Int = widthForCalculations(),
    availableHeight: Int = heightForCalculations()
) = setDownsampledResource(resId, availableWidth, availableHeight, null)
