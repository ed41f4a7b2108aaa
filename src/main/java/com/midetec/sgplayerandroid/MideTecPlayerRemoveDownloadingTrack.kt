/*
 * Drops a track from the download-only map under its mutex in a new coroutine; callers get the Job
 * and need not wait.
 */
package com.midetec.sgplayerandroid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal fun MideTecPlayer.removeDownloadingTrack(scope: CoroutineScope, trackId: Long): Job = scope.launch {
    currentlyDownloadingOnlySoundsMutex.withLock {
        currentlyDownloadingOnlySounds.remove(trackId)
    }
}
