/*
 * Sets up a URL stream keyed by the queue item's trackId, then starts playback, so the stream
 * exists before play is called.
 */
package com.midetec.sgplayerandroid

internal fun playQueuedStream(sound: Sound, downloadQueueStream: DownloadQueueItem) {
    sound.createUrlStream(
        downloadQueueStream.trackId,
        downloadQueueStream.trackUrl,
        downloadQueueStream.audioFile,
        downloadQueueStream.downloadSizeBytes,
    )

    sound.play()
}
