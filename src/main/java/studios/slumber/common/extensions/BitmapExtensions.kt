/*
 * Resizes, crops, rounds and saves bitmaps, logging failures through Logger and returning null or
 * doing nothing instead of throwing. calculateInSampleSize works on decode bounds before a bitmap
 * exists. scale and scaleFromOSVersionLimits size by the longer side. scaleToFill and toSquare
 * draw a centered, cropped copy onto a new bitmap with a scale-then-translate matrix.
 */
package studios.slumber.common.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.math.roundToInt
import studios.slumber.common.Logger

//=========BITMAPS

fun BitmapFactory.Options.calculateInSampleSize(
    availableWidth: Int, availableHeight: Int
): Int {
    // Raw height and width of image
    val (height: Int, width: Int) = outHeight to outWidth
    // Example: a 4000 x 3000 image for a 1000 x 1000 area has halves 2000 x 1500; at 1 both clear
    // 1000, so it doubles to 2, then 1500 / 2 = 750 falls short, giving 2. An image already within
    // bounds keeps 1.
    var inSampleSize = 1
    try {
        if (height > availableHeight || width > availableWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // half height and half width at least the available height and width.
            while ((halfHeight / inSampleSize) >= availableHeight && (halfWidth / inSampleSize) >= availableWidth) {
                inSampleSize *= 2
            }
        }
    } catch (ignored: Throwable) {

    }

    return inSampleSize
}

fun Bitmap.save(
    localPath: String, compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    compressQuality: Int = 100
) {
    try {
        // Any exception here is only logged, so a caller cannot tell that nothing was written.
        localPath.createDirectoryTree()
        val file = File(localPath)

        val out: OutputStream = FileOutputStream(file)

        compress(compressFormat, compressQuality, out)
        out.close()

    } catch (e: Exception) {
        Logger.logError(e, null)
    }
}

fun Bitmap.scale(imageSize: Int): Bitmap? {
    try {
        var bitmap: Bitmap = this

        // scale the longer side to imageSize and the other side proportionally
        val scale: Float = imageSize / Math.max(bitmap.width, bitmap.height).toFloat()
        // Example: 2000 x 1000 scaled to 960 uses 0.48, giving 960 x 480; a smaller image is
        // enlarged the same way.
        val newWidth: Int = (bitmap.width * scale).roundToInt()
        val newHeight: Int = (bitmap.height * scale).roundToInt()

        bitmap = Bitmap.createScaledBitmap(
            bitmap,
            newWidth,
            newHeight, true
        )

        return bitmap
    } catch (e: Exception) {
        Logger.logError(e, null)
        return null
    }
}

fun Bitmap.scaleToFill(
    scaledWidth: Int, scaleHeight: Int
): Bitmap? {
    var bitmap: Bitmap = this

    // The same instance is returned, not a copy, when the size already matches.
    if (bitmap.width == scaledWidth && bitmap.height == scaleHeight) {
        return bitmap
    }
    try {
        // A HARDWARE bitmap is copied to ARGB_8888 so its pixels can be drawn on a software
        // Canvas; a null config falls back to RGB_565.
        val requiredConfig: Bitmap.Config = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.config == Bitmap.Config.HARDWARE) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
            Bitmap.Config.ARGB_8888
        } else {
            bitmap.config ?: Bitmap.Config.RGB_565
        }

        val outputBitmap: Bitmap = Bitmap.createBitmap(
            scaledWidth,
            scaleHeight, requiredConfig
        )
        val canvas = Canvas(outputBitmap)

        // The larger ratio covers the whole target and the overflow is centered off canvas.
        // Example: 1000 x 500 into 300 x 300 gives max(0.3, 0.6) = 0.6, a 600 x 300 image, offsetX
        // -150, cropping 150 px per side.
        val scaleFactor: Float =
            Math.max(
                scaledWidth.toFloat() / bitmap.width.toFloat(),
                scaleHeight.toFloat() / bitmap.height.toFloat()
            )

        val offsetX = (scaledWidth - bitmap.width * scaleFactor) / 2.0f
        val offsetY = (scaleHeight - bitmap.height * scaleFactor) / 2.0f

        val matrix = Matrix().apply {
            setScale(scaleFactor, scaleFactor)
            postTranslate(offsetX, offsetY)
        }

        canvas.drawBitmap(
            bitmap,
            matrix,
            Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        )
        bitmap = outputBitmap

        return bitmap
    } catch (e: Exception) {
        Logger.logError(e, null)
        return null
    }
}

fun Bitmap.toSquare(
    imageSize: Int,
    cornerRadius: Float = 6 * 8F
): Bitmap? {
    try {
        var bitmap: Bitmap = this

        val requiredConfig: Bitmap.Config = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.config == Bitmap.Config.HARDWARE) {
            Bitmap.Config.ARGB_8888
        } else {
            bitmap.config ?: Bitmap.Config.RGB_565
        }

        val outputBitmap: Bitmap = Bitmap.createBitmap(
            imageSize,
            imageSize, requiredConfig
        )
        val canvas = Canvas(outputBitmap)
        // The shorter side sets the scale, so the longer side is cropped evenly. Example: 800 x
        // 600 to 300 gives 0.5, a 400 x 300 image and offsetX -50.
        val scaleFactor: Float = imageSize / Math.min(bitmap.width, bitmap.height).toFloat()
        val offsetX: Float = (imageSize - bitmap.width * scaleFactor) / 2.0f
        val offsetY: Float = (imageSize - bitmap.height * scaleFactor) / 2.0f
        val matrix = Matrix().apply {
            setScale(scaleFactor, scaleFactor)
            postTranslate(offsetX, offsetY)
        }

        // The default radius is 48 px; a radius of 0 or less skips the clip and keeps square
        // corners.
        if (cornerRadius > 0F) {
            val shader = Path()
            shader.addRoundRect(
                RectF(
                    0f,
                    0f,
                    imageSize.toFloat(),
                    imageSize.toFloat()
                ), cornerRadius, cornerRadius, Path.Direction.CW
            )
            canvas.clipPath(shader)
        }

        canvas.drawBitmap(
            bitmap,
            matrix,
            Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        )
        bitmap = outputBitmap

        return bitmap
    } catch (e: Exception) {
        Logger.logError(e, null)
        return null
    }
}

fun Bitmap.scaleFromOSVersionLimits(): Bitmap? {
    var bitmap: Bitmap? = this
    val limit: Int = 25

    //not needed downscaling on newer OS
    if (Build.VERSION.SDK_INT <= limit && (height >= 960 || width >= 960)) {
        bitmap = scale(960)
    }
    return bitmap
}
