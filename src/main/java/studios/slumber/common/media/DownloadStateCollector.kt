/*
 * Feeds download updates into a PreviewMediaViewModel: progress becomes a Downloading state with
 * its start flag set, completion starts playback, and failure stops playback before the error is
 * posted.
 */
package studios.slumber.common.media

import android.util.Log

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.FlowCollector

import studios.slumber.common.extensions.launchMain

class DownloadStateCollector(
    val viewModel: PreviewMediaViewModel
) : FlowCollector<DownloadState> {
    override suspend fun emit(value: DownloadState) {
        when (value) {
            is DownloadState.Downloading -> {
                viewModel.previewStateMutable.postValue(PreviewState.Downloading(value.progress, true))
                Log.d("PreviewMediaViewModel", "PROGRESS:" + value.progress)
            }

            is DownloadState.Finished -> viewModel.viewModelScope.launchMain {
                viewModel.play()
            }

            is DownloadState.Failed -> {
                viewModel.stop()
                value.error?.message
                viewModel.previewStateMutable.postValue(PreviewState.Error(value.error))
            }
        }
    }
}
