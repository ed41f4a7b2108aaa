package com.midetec.sgplayerandroid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Creates the stream sources of the preview sounds, then starts the preview on the main thread.
 */
internal suspend fun CoroutineScope.startPreviewSounds(player: MideTecPlayer,
                                                       previewSounds: List<Sound>,
                                                       streamUrls: Map<Int, String>,
                                                       streamAudioFiles: Map<Int, File>,
                                                       downloadSizesBytes: Map<Int, Long>,
                                                       durationMs: Long,
                                                       previewEndedCallback: (() -> Unit)?) {
    //loop through the collection of sounds and generate a media source stream if the sound is a stream
    previewSounds.forEachIndexed { index, sound ->
        if (sound.itemType == ItemType.STREAM) {
            // A stream source is made only when a URL, a file and a download size all exist for
            // this index; if any is missing the sound is skipped without error. The map keys are
            // positions in previewSounds.
            streamUrls[index]?.let {
                streamAudioFiles[index]?.let { streamFile ->
                    downloadSizesBytes[index]?.let { streamDownLoadSize ->
                        sound.createUrlStream(sound.itemId, it, streamFile, streamDownLoadSize)
                    }
                }
            }
        }
    }

    // This runs after the loop, so every stream source exists before the preview starts. With
    // immediate, it runs at once if already on the main thread. The function returns without
    // waiting for the preview.
    launch(Dispatchers.Main.immediate) {
        player.startPreviewTimer(
            previewSounds,
            durationMs,
            previewEndedCallback
        )
    }
}
