/*
 * Preview screen states: idle, downloading with a progress percent, playing, or failed with an
 * optional cause.
 */
package studios.slumber.common.media

sealed class PreviewState {
    data object Idle : PreviewState()
    data class Downloading(val progress: Int, val didStart: Boolean) : PreviewState()
    data object Playing : PreviewState()
    data class Error(val error: Throwable?) : PreviewState()
}
