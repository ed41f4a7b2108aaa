package studios.slumber.common.view

import studios.slumber.common.model.Dimension

/**
 * Sealed, so an exhaustive when over a source must handle every subclass, and adding one breaks
 * such matches until they do. Remote is sealed too, so one Remote branch covers Original and
 * Optimized; both always carry a url, while v1localPath may be null.
 */
sealed class ArtworkSource {

    /**
     * An image from a remote server
     */
    sealed class Remote(
        open val url: String,
        open val v1localPath: String?,
    ) : ArtworkSource() {

        /**
         * The original image
         */
        data class Original(
            override val url: String,
            override val v1localPath: String?,
        ) : Remote(url, v1localPath)

        /**
         * An optimized version of the image, optionally described by its size type and dimensions.
         */
        data class Optimized(
            override val url: String,
            override val v1localPath: String?,
            val imageSizeType: ArtworkSizeType? = null,
            val imageSize: Dimension? = null,
        ) : Remote(url, v1localPath)
    }

    /**
     * An image that is bundled in the apk.
     */
    data class ResourceId(
        val drawableId: Int,
    ) : ArtworkSource()

    /**
     * A loaded bitmap placed in memory.
     */
    data class Bitmap(
        val bitmap: android.graphics.Bitmap,
    ) : ArtworkSource()

    /**
     * A loaded drawable placed in memory.
     */
    data class Drawable(
        val drawable: android.graphics.drawable.Drawable,
    ) : ArtworkSource()

    /**
     * An image saved as asset inside the apk.
     */
    data class LocalAsset(
        val path: String,
    ) : ArtworkSource()

    /**
     * A file stored on the device.
     */
    data class LocalFile(
        val path: String,
    ) : ArtworkSource()
}
