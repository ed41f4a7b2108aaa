/*
 * Loads artwork with Glide into an ImageView or a Glide Target, and separately decodes Bitmaps
 * synchronously from local sources. Both loadArtwork overloads pass into executeLoadArtwork. It
 * first asks makeRequestBuilderFromLocalSource for a builder, and only when that returns null (a
 * Remote source) does it build a download request through makeDownloadFromUrlRequestBuilder.
 * Remote requests may carry a thumbnail request and an error request built from the fallback
 * source, and each of these reports to the ArtworkListener under its own ArtworkSourceType.
 * Optimized remote sources are rewritten by makeGlideUrl, loadImageSize and encodeImageUrl into a
 * sized, HMAC-signed proxy URL, using values read from ArtworkConfig at request time.
 */
package studios.slumber.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import studios.slumber.common.Logger
import studios.slumber.common.extensions.displayDimension
import studios.slumber.common.extensions.fileExists
import studios.slumber.common.extensions.heightForCalculations
import studios.slumber.common.extensions.isAssetsResource
import studios.slumber.common.extensions.widthForCalculations
import studios.slumber.common.model.Dimension

/**
 * Has no fields, so every call builds fresh Glide requests and listeners and one instance can
 * serve any number of loads.
 */
class ArtworkCoordinator {

    /**
     * Load [ArtworkSource] into a [targetView].
     *
     * @param source The source of the artwork to be loaded.
     * @param targetView The view in which the [source] will be placed
     * @param shouldAnimate Whether or not the change of image should be animated
     * @param placeholder The placeholder image for the [targetView]
     * @param thumbnail The thumbnail image to load while the [source] is loading
     * @param fallback A fallback image to load if the [source] fails to load
     * @param artworkListener Listener for the different stages of the image loading
     */
    fun loadArtwork(
        source: ArtworkSource,
        targetView: ImageView,
        shouldAnimate: Boolean,
        placeholder: Drawable? = null,
        thumbnail: ArtworkSource? = null,
        fallback: ArtworkSource? = null,
        artworkListener: ArtworkListener? = null
    ) {
        // The view's own context starts the Glide request, and target is passed as null so that
        // only the ImageView branches of executeLoadArtwork run.
        val context = targetView.context
        executeLoadArtwork(
            source,
            context,
            targetView,
            null,
            shouldAnimate,
            placeholder,
            thumbnail,
            fallback,
            artworkListener
        )
    }

    /**
     * Overload for custom Glide targets: there is no animation, placeholder, thumbnail or
     * fallback, and no view is passed, so an Optimized source with ArtworkSizeType.VIEW ends in an
     * exception and onFail(Main).
     */
    fun loadArtwork(
        source: ArtworkSource,
        context: Context,
        target: Target<Drawable>,
        artworkListener: ArtworkListener? = null
    ) {
        executeLoadArtwork(
            source,
            context,
            null,
            target,
            false,
            null,
            null,
            null,
            artworkListener
        )
    }

    /**
     * Manages the request for a [Drawable] using a [RequestBuilder]
     *
     * @param context Context of the application
     * @param targetView The view in which the resulting [Drawable] will be placed
     * @param target The target to load the [Drawable]
     * @param artworkSource The source of the artwork to be loaded
     * @param shouldAnimate Whether or not the change of image should be animated
     * @param placeholder The placeholder image for the [targetView]
     * @param thumbnail The thumbnail image to load while the [artworkSource] is loading
     * @param fallback A fallback image to load if the [artworkSource] fails to load
     * @param artworkListener Listener for the different stages of the image loading
     */
    @SuppressLint("CheckResult")
    private fun executeLoadArtwork(
        artworkSource: ArtworkSource,
        context: Context,
        targetView: ImageView?,
        target: Target<Drawable>?,
        shouldAnimate: Boolean,
        placeholder: Drawable? = null,
        thumbnail: ArtworkSource? = null,
        fallback: ArtworkSource? = null,
        artworkListener: ArtworkListener? = null
    ) {
        try {
            // With neither receiver the request has nowhere to go; this exception is caught at the
            // bottom of the method, logged, and reported as onFail(Main).
            if (targetView == null && target == null) {
                throw Exception("Invalid Parameters! No targetView or target found!")
            }

            // Listener for local main requests. Returning false from both callbacks lets Glide
            // carry on with its default handling, so the receiver still gets the image, or the
            // error drawable if one is set.
            val requestListener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only the first root cause is logged. When Glide passes no exception or no
                    // root causes, nothing is logged, but onFail is still called.
                    val glideException = e?.let {
                        val rootCause = it.rootCauses
                        rootCause.firstOrNull()
                    }
                    glideException?.let { Logger.logError(it) }
                    artworkListener?.onFail(type = ArtworkSourceType.Main)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    artworkListener?.onSuccess(type = ArtworkSourceType.Main, drawable = resource)
                    return false
                }
            }

            // Clears the previous image before the new request starts, so a recycled view does not
            // briefly show stale artwork.
            targetView?.let {
                it.setImageDrawable(null)
            }

            // This builder is null only for ArtworkSource.Remote, so a non-null result means the
            // source is local and is handled completely by this branch.
            val requestBuilderFromLocalSource = makeRequestBuilderFromLocalSource(
                context,
                placeholder,
                shouldAnimate,
                artworkSource,
                requestListener
            )

            if (requestBuilderFromLocalSource != null) {
                // If a caller gave both a view and a target, both would receive the request; each
                // public overload supplies only one of them.
                targetView?.let { requestBuilderFromLocalSource.into(it) }
                target?.let { requestBuilderFromLocalSource.into(it) }
                return
            }

            if (artworkSource is ArtworkSource.Remote) {
                // Same as requestListener except on success. Once the remote image is ready, an
                // existing v1 local file is registered with ArtworkCleaner. Doing this only after
                // success keeps that file available as the thumbnail until the download has
                // arrived.
                val remoteListener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        val glideException = e?.let {
                            val rootCause = it.rootCauses
                            rootCause.firstOrNull()
                        }
                        glideException?.let { Logger.logError(it) }
                        artworkListener?.onFail(type = ArtworkSourceType.Main)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        (artworkSource as? ArtworkSource.Remote)?.v1localPath?.let { v1LocalPath ->
                            if (v1LocalPath.fileExists()) {
                                // A new ArtworkCleaner is created for each successful load, and
                                // the file is added only if it still exists at that moment.
                                ArtworkCleaner(context).addFile(v1LocalPath)
                            }
                        }

                        artworkListener?.onSuccess(
                            type = ArtworkSourceType.Main,
                            drawable = resource
                        )
                        return false
                    }
                }

                targetView?.let {
                    // useLocalImage is false, so the thumbnail and fallback chains are attached;
                    // the view is passed so that ArtworkSizeType.VIEW can measure it.
                    val requestBuilderFromUrl = makeDownloadFromUrlRequestBuilder(
                        thumbnail,
                        fallback,
                        placeholder,
                        context,
                        artworkListener,
                        shouldAnimate,
                        this,
                        targetView,
                        artworkSource,
                        false,
                        remoteListener
                    )
                    requestBuilderFromUrl.into(it)
                }

                target?.let {
                    // Built separately from the view branch. Here targetView is null whenever the
                    // Target overload was used, which matters for VIEW sizing inside makeGlideUrl.
                    val requestBuilderFromUrl = makeDownloadFromUrlRequestBuilder(
                        thumbnail,
                        fallback,
                        placeholder,
                        context,
                        artworkListener,
                        shouldAnimate,
                        this,
                        targetView,
                        artworkSource,
                        false,
                        remoteListener
                    )
                    requestBuilderFromUrl.into(it)
                }

            } else {
                throw Exception("Invalid Artwork Source!")
            }
        } catch (e: Exception) {
            // Gathers every synchronous failure (missing config, invalid parameters, a size that
            // cannot be read) with the source's toString, logs it through Logger and Logcat, and
            // reports onFail(Main). Nothing is rethrown. Glide load failures arrive through the
            // listeners instead of this block.
            val exception = Throwable(
                "ArtworkError Description: ${e.message}. Artwork: $artworkSource",
                e
            )
            Logger.logError(exception, context)

            Log.e("Artwork", "loadArtwork:$artworkSource:${e.message}")
            artworkListener?.onFail(type = ArtworkSourceType.Main)
        }
    }

    /**
     * Creates a [RequestBuilder] of Drawable using a Remote image [ArtworkSource].
     */
    @Suppress("MaxLineLength", "LongParameterList")
    @SuppressLint("CheckResult")
    private fun makeDownloadFromUrlRequestBuilder(
        thumbnailSource: ArtworkSource?,
        fallbackSource: ArtworkSource?,
        placeholder: Drawable?,
        context: Context,
        artworkListener: ArtworkListener?,
        shouldAnimate: Boolean,
        artworkLoader: ArtworkCoordinator,
        targetView: ImageView?,
        artworkSource: ArtworkSource,
        useLocalImage: Boolean,
        requestListener: RequestListener<Drawable>
    ): RequestBuilder<Drawable> {
        // Safe only because callers pass a Remote source here. The recursive calls pass a
        // thumbnail or fallback only after makeRequestBuilderFromLocalSource returned null for it,
        // which happens only for Remote.
        val remoteArtwork = artworkSource as ArtworkSource.Remote
        // Recursive calls pass true, which skips the whole thumbnail and fallback block, so
        // recursion is one level deep and a downloaded thumbnail or fallback has no thumbnail or
        // error request of its own.
        val onlyLoadLocal = useLocalImage

        var loadedThumbnail: RequestBuilder<Drawable>? = null
        var loadedFallback: RequestBuilder<Drawable>? = null

        if (!onlyLoadLocal) {
            // Reports under ArtworkSourceType.Thumbnail, so the caller can tell thumbnail events
            // from main-image events.
            val thumbnailRequestListener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    val glideException = e?.let {
                        val rootCause = it.rootCauses
                        rootCause.firstOrNull()
                    }
                    glideException?.let { Logger.logError(it) }
                    artworkListener?.onFail(type = ArtworkSourceType.Thumbnail)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    artworkListener?.onSuccess(
                        type = ArtworkSourceType.Thumbnail,
                        drawable = resource
                    )
                    return false
                }
            }

            // Thumbnail preference order: an existing v1 local file first, then thumbnailSource
            // loaded locally, then thumbnailSource downloaded. For example, if v1localPath exists,
            // a Remote thumbnailSource is never requested.
            remoteArtwork.v1localPath?.let { v1LocalPath ->
                if (v1LocalPath.fileExists()) {
                    val localArtworkSource = ArtworkSource.LocalFile(v1LocalPath)
                    loadedThumbnail = makeRequestBuilderFromLocalSource(
                        context,
                        placeholder,
                        shouldAnimate,
                        localArtworkSource,
                        thumbnailRequestListener
                    )
                }
            }

            thumbnailSource?.let { thumbnail ->
                if (loadedThumbnail == null) {
                    val thumbnailRequest = makeRequestBuilderFromLocalSource(
                        context,
                        placeholder,
                        shouldAnimate,
                        thumbnail,
                        thumbnailRequestListener
                    )
                    // A null local builder means the thumbnail is Remote, so it is downloaded
                    // through a recursive call with useLocalImage true, which shares
                    // thumbnailRequestListener.
                    loadedThumbnail = thumbnailRequest ?: makeDownloadFromUrlRequestBuilder(
                        thumbnailSource,
                        fallbackSource,
                        placeholder,
                        context,
                        artworkListener,
                        shouldAnimate,
                        artworkLoader,
                        targetView,
                        thumbnail,
                        true,
                        thumbnailRequestListener
                    )
                }
            }

            // Built whenever a fallback source is given, regardless of the thumbnail. It is passed
            // to error(), so Glide starts it only if the main request fails.
            fallbackSource?.let { fallback ->
                val fallbackRequestListener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        val glideException = e?.let {
                            val rootCause = it.rootCauses
                            rootCause.firstOrNull()
                        }
                        glideException?.let { Logger.logError(it) }
                        artworkListener?.onFail(type = ArtworkSourceType.Fallback)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        artworkListener?.onSuccess(
                            type = ArtworkSourceType.Fallback,
                            drawable = resource
                        )
                        return false
                    }
                }

                val fallbackRequest = makeRequestBuilderFromLocalSource(
                    context,
                    placeholder,
                    shouldAnimate,
                    fallback,
                    fallbackRequestListener
                )
                // Same local-then-download choice as for the thumbnail. A Remote fallback goes
                // through the one-level recursion with its own listener.
                loadedFallback = fallbackRequest ?: makeDownloadFromUrlRequestBuilder(
                    thumbnailSource,
                    fallbackSource,
                    placeholder,
                    context,
                    artworkListener,
                    shouldAnimate,
                    artworkLoader,
                    targetView,
                    fallback,
                    true,
                    fallbackRequestListener
                )
            }
        }

        loadedThumbnail.toString()
        loadedFallback.toString()
        placeholder.toString()

        // Can throw on missing config or on a size that cannot be read; the exception reaches the
        // catch in executeLoadArtwork.
        val glideUrl = makeGlideUrl(
            artworkLoader,
            targetView,
            context,
            remoteArtwork
        )

        // DATA caches the downloaded bytes rather than decoded results. override(Int.MIN_VALUE,
        // Int.MIN_VALUE) is Glide's SIZE_ORIGINAL, so Glide does not downsample to the view, and
        // image size is controlled only by the proxy URL.
        return Glide
            .with(context)
            .load(glideUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .override(Int.MIN_VALUE, Int.MIN_VALUE)
            .placeholder(placeholder)
            .thumbnail(loadedThumbnail)
            .error(loadedFallback)
            .listener(requestListener)
            .let {
                // The cross-fade is added last, on top of the listener, thumbnail and error
                // settings.
                addAnimationIfNecessary(shouldAnimate, it)
            }
    }

    /**
     * Creates a [GlideUrl] using the [remoteArtwork].
     */
    private fun makeGlideUrl(
        artworkLoader: ArtworkCoordinator,
        targetView: ImageView?,
        context: Context,
        remoteArtwork: ArtworkSource.Remote
    ): GlideUrl {
        // Original uses the URL unchanged with no headers. Optimized is rewritten into a sized,
        // signed proxy URL and sent with an Authorization header taken from ArtworkConfig.
        val glideUrl = when (remoteArtwork) {
            is ArtworkSource.Remote.Original -> {
                GlideUrl(remoteArtwork.url)
            }

            is ArtworkSource.Remote.Optimized -> {
                // A size type set on the source overrides the configured default.
                val artworkSizeType = remoteArtwork.imageSizeType
                    ?: ArtworkConfig.defaultImageSizeType
                val imageSize = artworkLoader.loadImageSize(
                    artworkSizeType,
                    remoteArtwork,
                    targetView,
                    context
                )
                val encodedImageUrl = artworkLoader.encodeImageUrl(remoteArtwork.url, imageSize)
                // Read only after the URL is encoded, so a missing proxy URL, salt or key is
                // reported before a missing auth value.
                val auth = ArtworkConfig.imageProxyHttpAuth
                    ?: throw Exception("Invalid Artwork Config! imageProxyHttpAuth not set.")

                GlideUrl(
                    encodedImageUrl,
                    LazyHeaders.Builder().addHeader("Authorization", auth)
                        .build()
                )
            }
        }
        glideUrl.toStringUrl()
        return glideUrl
    }

    /**
     * Creates a [RequestBuilder] of Drawable using a [artworkSource].
     *
     * @param context Context used to start the request
     * @param placeholder The placeholder image
     * @param shouldAnimate Whether or not the change of image should be animated
     * @param artworkSource The source of the artwork to be loaded
     * @param requestListener Request listener for the Drawable loading
     */
    private fun makeRequestBuilderFromLocalSource(
        context: Context,
        placeholder: Drawable?,
        shouldAnimate: Boolean,
        artworkSource: ArtworkSource,
        requestListener: RequestListener<Drawable>
    ): RequestBuilder<Drawable>? {
        val localSourceRequestBuilder = when (artworkSource) {
            is ArtworkSource.LocalFile ->
                Glide.with(context).load(File(artworkSource.path))

            is ArtworkSource.LocalAsset ->
                Glide.with(context).load(Uri.parse("file:///android_asset/${artworkSource.path}"))

            is ArtworkSource.Drawable ->
                Glide.with(context).load(artworkSource.drawable)

            is ArtworkSource.Bitmap ->
                Glide.with(context).load(artworkSource.bitmap)

            is ArtworkSource.ResourceId ->
                Glide.with(context).load(artworkSource.drawableId)

            is ArtworkSource.Remote -> null
        }

        if (localSourceRequestBuilder != null) {
            // Local loads cache with DiskCacheStrategy.RESOURCE and skip thumbnail and fallback.
            return addAnimationIfNecessary(shouldAnimate, localSourceRequestBuilder)
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholder)
                .listener(requestListener)
        }
        // Reached only when the source is Remote, so this returns null; callers read that as the
        // signal to build a download request instead.
        return localSourceRequestBuilder
    }

    /**
     * Encodes the image URL for use with the image proxy.
     *
     * @param imagePath The path or URL to the original image.
     * @param imageSize The desired dimensions of the resulting image.
     * @return The encoded image URL.
     */
    private fun encodeImageUrl(
        imagePath: String,
        imageSize: Dimension
    ): String {
        // Each config value is required. The first missing one throws and aborts the whole load
        // through the caller's catch.
        val imageProxyUrl = ArtworkConfig.imageProxyUrl
            ?: throw Exception("Invalid Artwork Config! No imageProxyUrl.")

        // URL-safe, unpadded, unwrapped Base64 keeps the source URL as one path segment containing
        // no '/', '+', '=' or line breaks.
        val encodedUrl = Base64.encodeToString(
            imagePath.toByteArray(),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )
        // For a 300x200 size the path is "/rs:fit:300:200:0/g:ce/el:true/" followed by the encoded
        // source URL.
        val imageProxyPath = buildString {
            append(
                buildProxyPath(
                    width = imageSize.width,
                    height = imageSize.height,
                    prefix = "/rs:fit:",
                    separator = ":",
                    suffix = ":0/g:ce/el:true/",
                )
            )
            append(encodedUrl)
        }

        val imageProxySalt = ArtworkConfig.imageProxySalt
            ?: throw Exception("Invalid Artwork Config! No imageProxySalt.")
        // The signed message is the salt text placed directly before the path text, with both
        // converted to bytes by toByteArray; the salt is not part of the final URL.
        val saltedImageProxyPath = "$imageProxySalt$imageProxyPath".toByteArray()
        val keyBytes = ArtworkConfig.imageProxyKey?.toByteArray()
            ?: throw Exception("Invalid Artwork Config! No imageProxyKey.")
        // HMAC-SHA256 keyed with the configured key bytes; the signature is Base64-encoded the
        // same URL-safe way as the source URL.
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(keyBytes, mac.algorithm))
        val signatureBytes = mac.doFinal(saltedImageProxyPath)
        val encodedSignature = Base64.encodeToString(
            signatureBytes,
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )
        // The path already starts with '/', so the result reads as proxy URL, '/', signature, then
        // the sizing options and encoded source.
        return "$imageProxyUrl/$encodedSignature$imageProxyPath"
    }

    /**
     * Loads the image size based on the specified [imageSizeType] and [artworkSource].
     *
     * @param imageSizeType The type of image size to determine the dimensions of the image.
     * @param artworkSource The artwork source to be loaded.
     * @param targetView The view where the artwork will be displayed.
     * @param context The context of the application.
     * @return The loaded image [Dimension] based on the specified criteria.
     */
    private fun loadImageSize(
        imageSizeType: ArtworkSizeType,
        artworkSource: ArtworkSource.Remote.Optimized,
        targetView: View?,
        context: Context
    ): Dimension {
        // FIXED_SIZE takes the size from configuration, VIEW from the target view's measurements,
        // and SCREEN from the display size.
        val imageSize = when (imageSizeType) {
            ArtworkSizeType.FIXED_SIZE -> {
                // The size set on the source wins over ArtworkConfig.defaultImageSize, and the
                // method throws when neither is set.
                val imageSize = artworkSource.imageSize ?: ArtworkConfig.defaultImageSize
                ?: throw Exception("Invalid Artwork Config! imageSize not set.")
                imageSize
            }
            ArtworkSizeType.VIEW -> {
                // Throws whenever no view was passed, which is always the case for loads started
                // with a Glide Target.
                val view = targetView
                    ?: throw Exception("Invalid Artwork Config! No targetView while using ArtworkSizeType.VIEW.")
                val imageSize = Dimension(
                    width = view.widthForCalculations(),
                    height = view.heightForCalculations()
                )

                // Only the case where both sides are zero is rejected. A view measured as 300 by 0
                // passes, and 0 goes into the proxy path as the height.
                if (imageSize.width == 0 && imageSize.height == 0) {
                    throw Exception("Invalid Artwork Config! Failed to get View size.")
                }

                imageSize
            }
            ArtworkSizeType.SCREEN -> {
                // Same both-zero rule as for views, applied to the display dimension from the
                // context.
                val displayDimension = context.displayDimension
                if (displayDimension.width == 0 && displayDimension.height == 0) {
                    throw Exception("Invalid Artwork Config! Failed to to get Screen size.")
                }
                Dimension(width = displayDimension.width, height = displayDimension.height)
            }
        }
        imageSize.toString()
        return imageSize
    }

    /**
     * Adds an animation to the image loading process if [shouldAnimate] is true.
     *
     * @param shouldAnimate Whether the image should be animated.
     * @param requestBuilder The initial request builder.
     * @return The request builder with or without animation.
     */
    private fun addAnimationIfNecessary(
        shouldAnimate: Boolean,
        requestBuilder: RequestBuilder<Drawable>
    ): RequestBuilder<Drawable> {
        var localRequestBuilder = requestBuilder
        // Without animation the builder is returned unchanged; with it, Glide's default cross-fade
        // is added.
        if (shouldAnimate) {
            val transitionOptions = DrawableTransitionOptions.withCrossFade()

            localRequestBuilder = localRequestBuilder
                .transition(transitionOptions)
        }

        return localRequestBuilder
    }

    /**
     * Load a Bitmap from a [source].
     *
     * @param source The [source] can be a local asset, file path, or a resource id.
     */
    fun loadBitmapFromLocalSource(source: Any?, context: Context): Bitmap? {
        // Runs synchronously on the calling thread. A String is tried first as an existing file
        // path, then as an asset path; an Int is treated as a resource id; null or any other type
        // yields null. Exceptions are logged and turned into null.
        return try {
            when (source) {
                is String -> {
                    when {
                        source.fileExists() -> {
                            // decodeFile can also return null when the file exists but cannot be
                            // decoded.
                            BitmapFactory.decodeFile(source, null)
                        }

                        source.isAssetsResource(context) -> {
                            val assetManager = context.resources?.assets
                            // use closes the asset stream after decoding, even if decoding throws;
                            // that exception then reaches the catch below.
                            val inputStream = assetManager?.open(source)
                            inputStream.use { BitmapFactory.decodeStream(it, null, null) }
                        }

                        else -> {
                            // File not found
                            null
                        }
                    }
                }

                is Int -> {
                    // Returns null when the resource cannot be decoded as a bitmap; an invalid id
                    // throws and is caught below.
                    BitmapFactory.decodeResource(context.resources, source)
                }

                else -> {
                    // Unsupported source type
                    null
                }
            }
        } catch (e: Exception) {
            // Only the message is kept, not the cause, so the stack trace of the original
            // exception is not logged.
            Logger.logError(
                Exception(
                    "Failed to load local bitmap! Source: $source Error: ${e.message}"
                )
            )

            e.message
            null
        }
    }

    /**
     * Plain concatenation of prefix, width, separator, height and suffix, with no validation or
     * escaping, so zero or negative sizes are written as they are.
     */
    @Suppress("MaxLineLength")
    private fun buildProxyPath(
        width: Int,
        height: Int,
        prefix: String,
        separator: String,
        suffix: String
    ): String {
        // Creating a string builder
        val builder = StringBuilder()

        // Appending the resize options in the builder
        builder.append(prefix)
        builder.append(width)
        builder.append(separator)
        builder.append(height)
        builder.append(suffix)

        return builder.toString()
    }
}
