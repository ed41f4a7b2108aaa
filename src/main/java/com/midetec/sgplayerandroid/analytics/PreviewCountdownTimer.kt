/*
 * Plays a fixed list of preview sounds for a set time. startTimer restarts each sound from the
 * beginning and starts the countdown. When the countdown ends, or stopTimer is called, every sound
 * stops with a fade and the optional callback runs.
 */
package com.midetec.sgplayerandroid.analytics

import android.os.CountDownTimer
import com.midetec.sgplayerandroid.Sound
import java.util.Timer

class PreviewCountdownTimer(
    private val sounds: List<Sound>,
    durationMs: Long,
    intervalMs: Long,
    private val onFinishCallback: (() -> Unit)? = null) : CountDownTimer(durationMs, intervalMs) {

    private var durationPlayedTimer: java.util.Timer? = null

    override fun onFinish() {
        //stop all of the sounds
        sounds.forEach {
            it.soundStream
            it.stop(true)
        }

        durationPlayedTimer?.cancel()
        //call the callback function
        onFinishCallback?.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
    }

    /**
     * Start both timers
     */
    public fun startTimer() {
        sounds.forEach {
            it.soundStream
            it.start()
        }

        durationPlayedTimer = java.util.Timer()
        this.start()
    }

    /**
     * Stop both timers
     */
    public fun stopTimer() {
        // Runs the finish steps directly, so a manual stop behaves like the countdown running out.
        onFinish()
        this.cancel()
    }
}
