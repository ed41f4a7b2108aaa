/*
 * Bitmap helpers that scale an image by its long edge, crop it to a centred rounded square, and
 * stack several images into one square. Each catches any exception, reports it to Bugsnag and
 * returns null. mergeBitmaps builds each layer with toSquare.
 */
package com.midetec.sgplayerandroid.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

import com.bugsnag.android.Bugsnag

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Keeps the aspect ratio and may upscale. For example, 1000x500 with longEdge 200 gives factor 0.2
 * and a 200x100 result.
 */
fun Bitmap.scale(longEdge: Int) : Bitmap? {
    try {
        val scaleFactor = longEdge.toFloat() / max(width, height)
        val finalBitmap =
            Bitmap.createScaledBitmap(this, (scaleFactor * width).roundToInt(), (scaleFactor * height).roundToInt(), true)
        return finalBitmap
    } catch (e: Exception) {
        Bugsnag.notify(e)
        return null
    }
}

/**
 * Scales so the shorter edge fills the square, centres the image, and lets the clip cut the
 * overflow. For example, 400x200 at side 100 gives factor 0.5 and 200x100, drawn at left -50 and
 * top 0. A bitmap with a null config throws at the !! and yields null.
 */
fun Bitmap.toSquare(sideLength: Int, cornerRadius: Float = 48f): Bitmap? {
    try {
        val outputBitmap = Bitmap.createBitmap(sideLength, sideLength, config!!)
        val canvas = Canvas(outputBitmap)
        val shortestEdge = if (width > height) height else width
        val scaleFactor = sideLength.toFloat() / shortestEdge.toFloat()
        val scaledBitmap =
            Bitmap.createScaledBitmap(this, (scaleFactor * width).roundToInt(), (scaleFactor * height).roundToInt(), true)
        val kLeft = (sideLength - scaledBitmap.width) / 2f
        val kTop = (sideLength - scaledBitmap.height) / 2f
        val roundRectShape = RectF(0f, 0f, sideLength.toFloat(), sideLength.toFloat())
        val roundedRectPath = Path()
        roundedRectPath.addRoundRect(roundRectShape, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(roundedRectPath)
        canvas.drawBitmap(scaledBitmap, kLeft, kTop, null)
        return outputBitmap
    } catch (e: Exception) {
        Bugsnag.notify(e)
        return null
    }
}

/**
 * With several bitmaps, each layer is shifted down and right by 5% of the side. For example, three
 * at 512 give padding 25.6 and imageSize 461, drawn at offsets 0, 25.6 and 51.2; later bitmaps
 * cover earlier ones. The output uses the widest bitmap's config.
 */
fun List<Bitmap>.mergeBitmaps(sideLength: Int = 512, cornerRadius: Float = 48f) : Bitmap? {
    try {
        val paddingFactor: Float = if (size > 1) 0.05f else 0f
        if (isEmpty()) return null

        val largestBitmap: Bitmap? = maxByOrNull { it.width }
        largestBitmap?.let {
            val outputBitmap = Bitmap.createBitmap(sideLength, sideLength, largestBitmap.config!!)
            val canvas = Canvas(outputBitmap)
            val padding = sideLength * paddingFactor
            val imageSize = sideLength - ((size - 1) * padding).roundToInt()
            forEachIndexed { i, bitmap ->
                val photoBitmap = bitmap.toSquare(imageSize, cornerRadius)
                photoBitmap?.let {
                    canvas.drawBitmap(photoBitmap, (i * padding), (i * padding), null)
                    // Only the temporary square is recycled; the caller's bitmaps stay usable.
                    photoBitmap.recycle()
                }
            }
            return outputBitmap
        }
    } catch (e: Exception) {
        Bugsnag.notify(e)
        return null
    }
    return null
}
