/*
 * Load callback that gets the drawable on success, or only the source type on failure.
 */
package studios.slumber.common.view

import android.graphics.drawable.Drawable

interface ArtworkListener {
    fun onSuccess(type: ArtworkSourceType, drawable: Drawable)
    fun onFail(type: ArtworkSourceType)
}
