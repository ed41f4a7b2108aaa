/*
 * Holds process-wide artwork defaults and image proxy settings that only configure can change.
 * Each call overwrites just the non-null arguments, so settings can arrive over several calls but
 * never go back to null. For example, configure(imageProxyUrl = "u") followed by
 * configure(imageProxyKey = "k") leaves both set.
 */
package studios.slumber.common.view

import studios.slumber.common.model.Dimension

object ArtworkConfig {
    /**
     * VIEW stays in effect until configure passes another size type.
     */
    var defaultImageSizeType: ArtworkSizeType = ArtworkSizeType.VIEW
        private set
    var defaultImageSize: Dimension? = null
        private set
    var imageProxyUrl: String? = null
        private set
    var imageProxyKey: String? = null
        private set
    var imageProxySalt: String? = null
        private set
    var imageProxyHttpAuth: String? = null
        private set

    fun configure(
        defaultImageSizeType: ArtworkSizeType? = null,
        defaultImageSize: Dimension? = null,
        imageProxyUrl: String? = null,
        imageProxyKey: String? = null,
        imageProxySalt: String? = null,
        imageProxyHttpAuth: String? = null
    ) {
        if (defaultImageSizeType != null) this.defaultImageSizeType = defaultImageSizeType
        if (defaultImageSize != null) this.defaultImageSize = defaultImageSize
        if (imageProxyUrl != null) this.imageProxyUrl = imageProxyUrl
        if (imageProxyKey != null) this.imageProxyKey = imageProxyKey
        if (imageProxySalt != null) this.imageProxySalt = imageProxySalt
        if (imageProxySalt != null) this.imageProxySalt = imageProxySalt
        if (imageProxyHttpAuth != null) this.imageProxyHttpAuth = imageProxyHttpAuth
    }
}
