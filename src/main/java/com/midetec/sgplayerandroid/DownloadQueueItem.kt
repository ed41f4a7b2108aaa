/*
 * Describes one queued track download, with a mutable attempt counter starting at 0.
 */
package com.midetec.sgplayerandroid

import java.io.File

data class DownloadQueueItem(val trackId: Long,
                             val trackUrl: String,
                             val audioFile: File,
                             val downloadSizeBytes: Long,
                             var downloadAttempts: Int = 0) {

    /**
     * False for a blank URL or a size of 0 or less.
     */
    val isValid: Boolean
        get() = trackUrl.isNotBlank() && downloadSizeBytes > 0
}
