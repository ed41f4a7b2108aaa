/*
 * Download status: in progress with integer progress, failed with optional cause, or finished.
 */
package studios.slumber.common.media

sealed class DownloadState {
    data class Downloading(val progress: Int) : DownloadState()
    data class Failed(val error: Throwable? = null) : DownloadState()
    data object Finished : DownloadState()
}
