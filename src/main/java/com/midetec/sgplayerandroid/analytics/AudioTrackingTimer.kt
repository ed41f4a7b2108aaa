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

        }
    }

    override fun cancel() {
        // A cancelled Timer drops its scheduled tasks and cannot schedule again.
        super.cancel()

    }

    fun start() {

    }
}
