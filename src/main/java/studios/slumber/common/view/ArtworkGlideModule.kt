/*
 * A Glide application module that limits Glide logging to warnings and puts a size-capped disk
 * cache in the app's files directory, with manifest module parsing turned off.
 */
package studios.slumber.common.view

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class ArtworkGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.WARN)
        // toLong applies to the last 1024, so the final multiplication runs in Long and gives
        // 1073741824 bytes without Int overflow.
        val cacheSize = 1024 * 1024 * 1024.toLong() // 1GB

        val cacheDirectory = context.filesDir.absolutePath
        val diskCacheFactory = DiskLruCacheFactory(cacheDirectory, cacheSize)
        builder.setDiskCache(diskCacheFactory)
    }

    override fun isManifestParsingEnabled() = false
}
