/*
 * Creates and starts a preview countdown over the given sounds. When it ends, it clears
 * previewTimer before calling the optional callback, so the callback sees no active timer.
 */
package com.midetec.sgplayerandroid

import com.midetec.sgplayerandroid.analytics.PreviewCountdownTimer

internal fun MideTecPlayer.startPreviewTimer(
    previewSounds: List<Sound>,
    durationMs: Long,
    previewEndedCallback: (() -> Unit)?
) {
    previewTimer = PreviewCountdownTimer(
        previewSounds,
        durationMs,
        durationMs,
        {
            previewTimer = null

            previewEndedCallback?.invoke()
        })

    previewTimer?.startTimer()
}
