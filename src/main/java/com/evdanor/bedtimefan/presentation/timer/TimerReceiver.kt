/*
 * Receives the alarm that BedtimeFanPlayer.startTimer schedules and starts the running player's
 * slow fade-out. The fade length is derived from the stored timer duration in the same way
 * startTimer derives it.
 */
package com.evdanor.bedtimefan.presentation.timer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlin.math.min

import com.evdanor.bedtimefan.shared.BedtimeFanPlayer

import studios.slumber.common.Logger

class TimerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }

        val prefs = context.applicationContext.getSharedPreferences(
            "com.evdanor.bedtimefan.preference_file_key", Context.MODE_PRIVATE
        );
        // Fade lasts 10 percent of the timer duration, at most 1 hr
        val fadeDurationMillis = min(
            (prefs.getLong("timerDurationValueKey", 1000L * 60L * 60L * 10L) * 0.1).toLong(),
            1000L * 60L * 60L
        )
        // With the default 10-hour timer the fade is 3,600,000 ms, and a 30-minute timer gives
        // 180,000 ms. If no player is running, the call is skipped but the trace is still logged.
        BedtimeFanPlayer.instance?.beginSlowFadeOut(
            fadeDurationMillis.toInt()
        )
        Logger.leaveTrace("Sound fade-out from timer started", appContext = context)
    }
}
