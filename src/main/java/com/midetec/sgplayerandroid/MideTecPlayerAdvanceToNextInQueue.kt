/*
 * Builds a URL stream on the next sound from the queue item's URL, file and size, keyed by the
 * sound's own itemId, without starting playback.
 */
package com.midetec.sgplayerandroid

internal fun advanceToNextInQueue(nextSound: Sound, downloadQueueItem: DownloadQueueItem) {
    nextSound.createUrlStream(
        nextSound.itemId,
        downloadQueueItem.trackUrl,
        downloadQueueItem.audioFile,
        downloadQueueItem.downloadSizeBytes
    )
}
