package com.midetec.sgplayerandroid.analytics

import com.midetec.sgplayerandroid.Sound
import java.util.Timer
import java.util.TimerTask

class AudioTrackingTimer(private val sound: Sound,
                         private val audioTrackingInterface: AudioTrackingInterface): Timer() {
    /**
     * Starts at serverUpdateRateSeconds, which is 3600.
     */
    private var durationSeconds: Int = serverUpdateRateSeconds
    private val trackingTimerTask = object : TimerTask() {
        override fun run() {
            // Counts down the seconds the sound plays; each full hour played is reported.
            if (sound.isPlaying) durationSeconds--
            if (durationSeconds <= 0) {
                audioTrackingInterface.trackAudio(sound, serverUpdateRateSeconds)
                durationSeconds = serverUpdateRateSeconds
            }
        }
    }

    override fun cancel() {
        // A cancelled Timer drops its scheduled tasks and cannot schedule again.
        super.cancel()
        // The seconds played since the last report are reported once.
        val secondsPlaying = serverUpdateRateSeconds - durationSeconds
        durationSeconds = serverUpdateRateSeconds
        if (secondsPlaying > 0) audioTrackingInterface.trackAudio(sound, secondsPlaying)
    }

    fun start() {
        // First run after 1000 ms, then every 1000 ms.
        scheduleAtFixedRate(trackingTimerTask, 1000, 1000)
    }
}
