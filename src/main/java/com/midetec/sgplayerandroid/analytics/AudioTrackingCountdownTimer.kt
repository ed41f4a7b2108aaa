/*
 * Plays a sound for a fixed duration and reports the seconds it has actually played at each
 * countdown interval. startTimer starts the sound, then a one-second Timer that counts only while
 * the sound plays, then the countdown. When the countdown ends or stopTimer is called, the sound
 * stops and the second counter is cancelled.
 */
package com.midetec.sgplayerandroid.analytics

import android.os.CountDownTimer
import com.midetec.sgplayerandroid.Sound
import java.util.Timer
import java.util.TimerTask

class AudioTrackingCountdownTimer(private val sound: Sound,
                                  private val durationMs: Long,
                                  intervalMs: Long,
                                  private val audioTrackingInterface: AudioTrackingInterface): CountDownTimer(durationMs, intervalMs) {
    private var durationPlayedTimer: Timer? = null
    @Volatile private var secondsPlaying = 0
    private val trackingTimerTask = object : TimerTask() {
        override fun run() {
            // Counts the seconds the sound actually plays.
            if (sound.isPlaying) secondsPlaying++
        }
    }

    /**
     * Each interval reports the seconds played so far.
     */
    override fun onTick(millisUntilFinished: Long) {
        audioTrackingInterface.trackAudio(sound, secondsPlaying)
    }

    override fun onFinish() {
        sound.stop(true)
        durationPlayedTimer?.cancel()
    }

    fun startTimer() {
        sound.start()
        durationPlayedTimer = Timer()
        // The first count comes after one second.
        durationPlayedTimer?.scheduleAtFixedRate(trackingTimerTask, 1000, 1000)
        start()
    }

    fun stopTimer() {
        // onFinish is called directly to stop the sound and counter, and cancel then stops any
        // further ticks.
        onFinish()
        cancel()
    }
}
