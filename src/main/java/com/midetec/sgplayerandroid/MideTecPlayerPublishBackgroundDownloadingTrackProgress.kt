/*
 * Sends a track's download progress to the registered listeners, then to every loaded sound and
 * every queued sound. Progress 100 or a negative value ends tracking, but only for tracks in
 * currentlyDownloadingOnlySounds.
 */
package com.midetec.sgplayerandroid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Publishes background download progress of a track to the listeners, the sounds and the queue
 */
internal fun MideTecPlayer.publishBackgroundDownloadingTrackProgress(
    scope: CoroutineScope,
    progress: Int,
    trackId: Long
): Job = scope.launch {
    backgroundDownloadingTrackProgressListenerMutex.withLock {
        backgroundDownloadingTrackProgressListeners.values.forEach { listener ->
            listener.invoke(trackId, progress)
        }
    }

    sounds.forEach {
        updateSoundDownloadProgress(it.value, trackId, progress)
    }

    queuedSoundsMutex.withLock {
        queuedSounds.forEach {
            updateSoundDownloadProgress(it, trackId, progress)
        }
    }

    if (currentlyDownloadingOnlySounds.containsKey(trackId)) {
        // For example, 100 only drops the track from the download list, while -1 drops it there
        // and also removes it from the queue.
        if (progress == 100 || progress < 0) {
            // Remove off download list
            removeDownloadingTrack(this, trackId)
        }

        // A negative value counts as a failed download, so copies of the track that can no longer
        // play leave the queue.
        if (progress < 0) {
            // Remove from queue
            removeAllOfSoundFromQueue(trackId)
        }
    }
}
