/*
 * Bundles what a media preview needs: a source url with its key and a uri, an audio focus value,
 * Int-keyed MediaAction maps and an optional listener.
 */
package studios.slumber.common.media

import android.net.Uri

data class PreviewConfig(
    val url: String?,
    val urlApiKey: String?,
    val uri: Uri,
    val audioFocus: Int,
    val lossFocusAction: Map<Int, MediaAction>,
    val gainFocusAction: Map<Int, MediaAction>,
    val listener: PreviewMediaListener?
) {

    /**
     * Prints all seven properties in declaration order.
     */
    override fun toString() =
        "PreviewConfig(url=$url, urlApiKey=$urlApiKey, uri=$uri, audioFocus=$audioFocus, " +
                "lossFocusAction=$lossFocusAction, gainFocusAction=$gainFocusAction, listener=$listener)"
}
