/*
 * Combines several bitmaps into one square image, either as a diagonal stack of overlapping layers
 * or as a grid of up to four tiles. Both builders share the base class's copy-on-write input list,
 * which is filled through the constructor or the chaining add, addAll and remove before build is
 * called. Each build draws resized copies onto a new imageSize square in the first input's pixel
 * config and recycles copies that differ from the inputs. It returns null for an empty list, or
 * logs the exception and returns null if anything throws.
 */
package studios.slumber.common.tools

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.roundToInt
import studios.slumber.common.Logger
import studios.slumber.common.extensions.scaleToFill
import studios.slumber.common.extensions.toSquare

/* 默认图片大小 */
const val DEFAULT_MERGED_IMAGE_SIZE = 512

sealed class MergeBitmap(
    open val imageSize: Int,
    open val cornerRadius: Float,
    bitmapList: List<Bitmap> = emptyList(),
) {
    /**
     * CopyOnWriteArrayList copies its array on every write, so the for loop in StackBuilder.build
     * iterates over a snapshot.
     */
    val listToMerge = CopyOnWriteArrayList(bitmapList)

    fun add(bitmap: Bitmap): MergeBitmap = apply { listToMerge.add(bitmap) }

    fun addAll(bitmapList: List<Bitmap>) = apply { listToMerge.addAll(bitmapList) }

    @Suppress("SameParameterValue")
    fun remove(bitmap: Bitmap): MergeBitmap = apply { listToMerge.remove(bitmap) }

    // A "safe" config. If using hardware on Android O and above, return SDK ARGB_8888,
    // which is a software pixel format so that it can use canvas.drawBitmap()
    val Bitmap.safeConfig: Bitmap.Config
        get() {
            // Bitmap.getConfig can return null for formats with no public config; the elvis then
            // falls back to RGB_565.
            return run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && config == Bitmap.Config.HARDWARE
                ) Bitmap.Config.ARGB_8888
                else config
            } ?: Bitmap.Config.RGB_565
        }

    data class StackBuilder(
        val bitmapList: List<Bitmap> = emptyList(),
        override val imageSize: Int = DEFAULT_MERGED_IMAGE_SIZE,
        override val cornerRadius: Float = 48f,
    ): MergeBitmap(imageSize, cornerRadius, bitmapList) {

        fun build(): Bitmap? {
            if (listToMerge.isEmpty()) return null

            return try {
                val progressive = if (listToMerge.size > 1) 0.05f else 0f
                // bitmap config for the new created bitmap
                val bitmapConfig: Bitmap.Config = listToMerge.first().safeConfig

                val bitmap = Bitmap.createBitmap(imageSize, imageSize, bitmapConfig)
                val canvas = Canvas(bitmap)

                // With three inputs and imageSize 512, progressive is 0.05, so each layer is 512 -
                // 512*0.05*2 = 460.8, rounded to 461 px. Layer i is offset 25.6*i on both axes. A
                // single input gives progressive 0, which draws one full-size layer at the origin.
                val targetSize =
                    (imageSize - (imageSize * progressive * (listToMerge.size - 1))).roundToInt()

                // Later items are drawn over earlier ones, so the last input sits on top at the
                // bottom-right. A null from toSquare skips that layer but keeps its offset slot.
                for ((index, item) in listToMerge.withIndex()) {
                    val squared = item.toSquare(targetSize, cornerRadius)
                    if (squared != null) {
                        canvas.drawBitmap(squared, imageSize * progressive * index, imageSize * progressive * index, null)
                        // Only a resized copy is recycled; the caller's bitmap is left alone when
                        // toSquare returns the same instance.
                        if (squared != item) squared.recycle()
                    }
                }

                bitmap
            } catch (e: Exception) {
                Logger.logError(e, null)
                null
            }
        }
    }

    data class GridBuilder(
        val bitmapList: List<Bitmap> = emptyList(),
        override val imageSize: Int = DEFAULT_MERGED_IMAGE_SIZE,
        override val cornerRadius: Float = 48f,
    ): MergeBitmap(imageSize, cornerRadius, bitmapList) {

        fun build(): Bitmap? {
            if (listToMerge.isEmpty()) return null

            return try {
                // bitmap config for the new created bitmap
                val bitmapConfig = listToMerge.first().safeConfig
                val bitmap = Bitmap.createBitmap(imageSize, imageSize, bitmapConfig)
                val canvas = Canvas(bitmap)
                val halfSize = imageSize / 2
                val half = halfSize.toFloat()

                // Inputs beyond the fourth are ignored. Two inputs become full-width halves, three
                // become a top half over two bottom quarters, and four fill the quadrants, at
                // (0,0), (256,0), (0,256) and (256,256) for size 512. An odd size leaves a 1 px
                // strip because halfSize uses integer division.
                val slots: List<SlotDefinition> = when (minOf(listToMerge.size, 4)) {
                    1 -> listOf(
                        SlotDefinition(imageSize, imageSize, 0f, 0f),
                    )
                    2 -> listOf(
                        SlotDefinition(imageSize, halfSize, 0f, 0f),
                        SlotDefinition(imageSize, halfSize, 0f, half),
                    )
                    3 -> listOf(
                        SlotDefinition(imageSize, halfSize, 0f, 0f),
                        SlotDefinition(halfSize, halfSize, 0f, half),
                        SlotDefinition(halfSize, halfSize, half, half),
                    )
                    else -> listOf(
                        SlotDefinition(halfSize, halfSize, 0f, 0f),
                        SlotDefinition(halfSize, halfSize, half, 0f),
                        SlotDefinition(halfSize, halfSize, 0f, half),
                        SlotDefinition(halfSize, halfSize, half, half),
                    )
                }

                // Clipping before any drawing rounds the outer corners of the whole grid. A radius
                // of zero or less leaves the corners square.
                if (cornerRadius > 0f) {
                    canvas.clipPath(
                        Path().apply {
                            addRoundRect(
                                RectF(0f, 0f, imageSize.toFloat(), imageSize.toFloat()),
                                cornerRadius,
                                cornerRadius,
                                Path.Direction.CW
                            )
                        }
                    )
                }

                val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                // The number of slots equals min(size, 4), so every slot index has an input. A
                // null from scaleToFill leaves that slot unpainted.
                slots.forEachIndexed { index, slotDefinition ->
                    listToMerge[index].scaleToFill(slotDefinition.width, slotDefinition.height)
                        ?.let { bm ->
                            canvas.drawBitmap(bm, slotDefinition.x, slotDefinition.y, paint)
                            // recycle
                            if (bm != listToMerge[index]) bm.recycle()
                        }
                }

                bitmap
            } catch (e: Exception) {
                Logger.logError(e, null)
                null
            }
        }

        /**
         * Pixel size and top-left canvas offset of one grid tile.
         */
        data class SlotDefinition(
            val width: Int,
            val height: Int,
            val x: Float,
            val y: Float,
        )
    }
}
