/*
 * Keeps a media-playback service alive through sleep and power changes. A shared partial wake lock
 * is created once, then acquired and released around playback. On Android O and later, acquiring
 * also registers a receiver for plug and unplug events, which asks the running player to refresh
 * its foreground notification. A few flags and a shutdown counter persist in one private
 * preferences file. startForeground reads that counter to decide whether to promote the service or
 * keep it out of the foreground while charging. createWakeLock must run before acquireWakeLock, or
 * acquiring does nothing.
 */
package com.midetec.sgplayerandroid

import android.annotation.SuppressLint
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.content.pm.ServiceInfo
import android.util.Log

import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ShutdownProtector {

    object Power {
        /**
         * Registering a null receiver for the sticky battery broadcast returns the last broadcast
         * intent without registering anything. Only AC, USB or wireless plugging counts as
         * connected; 0 on battery, the -1 default or a missing intent all give false.
         */
        fun isConnected(context: Context): Boolean {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryStatus: Intent? = context.registerReceiver(null, ifilter)
            val status: Int? = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)

            return status != null && status == BatteryManager.BATTERY_PLUGGED_AC
                    || status != null && status == BatteryManager.BATTERY_PLUGGED_USB
                    || status != null && status == BatteryManager.BATTERY_PLUGGED_WIRELESS
        }
    }

    /**
     * Both power actions do the same thing and any other action is ignored; nothing happens when
     * no player instance exists.
     */
    class PowerStatusReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_POWER_CONNECTED -> {
                    MideTecPlayer.instance?.updateForegroundNotification()
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    MideTecPlayer.instance?.updateForegroundNotification()
                }
            }
        }

    }


    companion object {
        /**
         * Stays null until createWakeLock runs, so acquire and release are no-ops before then.
         */
        private var wakeLock: PowerManager.WakeLock? = null

        /**
         * Set only after a foreground start call returns without throwing, and cleared only by the
         * Samsung branch of startForeground.
         */
        private var isForeground = false

        private val preferenceFileKey: String = "com.midetec.sgplayerandroid.preference_file_key"
        /**
         * The stored key string differs from the field name; changing it would stop reading counts
         * already saved under the current string.
         */
        private val shutdownExperiencedInForegroundKey = "crashExperiencedInForegroundCountKey"
        private val alreadyDisplayedBatteryOptimizerWarningKey = "alreadyDisplayedBatteryOptimizerWarningKey"
        private val userHasStartedAudioKey = "userHasStartedAudioKey"
        private val operatingInForegroundWhenPoweredKey = "operatingInForegroundWhenPoweredKey"

        /**
         * One shared instance, so unregisterPowerReceiver removes the same object that
         * registerPowerReceiver added.
         */
        private val powerStatusReceiver = PowerStatusReceiver()

        private fun registerPowerReceiver(player: MideTecPlayer) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_POWER_CONNECTED)
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            player.registerReceiver(powerStatusReceiver, filter)
        }

        private fun setOperatingInForegroundWhilePowered(context: Context, operatingInForeground: Boolean) {
            val sharedPref = context.getSharedPreferences(
                preferenceFileKey,
                Context.MODE_PRIVATE
            )
            // apply writes asynchronously, so a shutdown right after this call may lose the value.
            with (sharedPref.edit()) {
                putBoolean(operatingInForegroundWhenPoweredKey, operatingInForeground)
                apply()
            }
        }

        /**
         * On Q and later the media playback service type is passed, and the notification must be
         * non-null there or the !! throws; the caller only reaches this inside a non-null
         * notification block.
         */
        private fun startForegroundService(player: MideTecPlayer, id: Int, notification: Notification?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceCompat.startForeground(
                    player,
                    id,
                    notification!!,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            } else {
                player.startForeground(id, notification)
            }

            // Skipped if either start call throws, so the flag reflects only successful
            // promotions.
            isForeground = true
        }

        /**
         * Used on S and later, where the system may refuse a foreground start; the refusal is
         * logged and isForeground stays unchanged.
         */
        private fun startForegroundServiceWithExceptionHandling(player: MideTecPlayer, id: Int, notification: Notification?) {
            try {
                startForegroundService(player, id, notification)
            } catch (e: ForegroundServiceStartNotAllowedException) {
                Log.e("ShutdownProtection", "Caught ForegroundServiceStartNotAllowedException: ${e.message}")
            }
        }

        private fun unregisterPowerReceiver(player: MideTecPlayer) {
            try {
                player.unregisterReceiver(powerStatusReceiver)
            } catch (e: IllegalArgumentException) {
                // Thrown when the receiver was never registered
            }
        }

        /**
         * Acquires with no timeout, so the lock holds until releaseWakeLock. The isHeld check
         * stops a second acquire, which keeps one release enough to free the reference-counted
         * lock.
         */
        @SuppressLint("WakelockTimeout")
        fun acquireWakeLock(service: MideTecPlayer) {
            wakeLock?.let {
                if (!it.isHeld) {
                    it.acquire()
                }
            }

            // Notify the app when Sony's stamina mode is active
            val baseContext = service.baseContext
            // A missing setting reads as 0, so devices without it never send the warning
            // broadcast.
            if (Build.MANUFACTURER == "sony" &&
                Settings.Secure.getInt(baseContext.contentResolver, "somc.stamina_mode", 0) > 0
            ) {
                LocalBroadcastManager.getInstance(baseContext).sendBroadcast(Intent("kSonyStaminaModeWarning"))
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerPowerReceiver(service)
            }
        }

        /**
         * A partial wake lock keeps the CPU running with the screen off; each call replaces the
         * stored lock.
         */
        @SuppressLint("InvalidWakeLockTag")
        fun createWakeLock(context: Context) {

            // Huawei phones on Android 6 get the AudioMix wakelock tag
            val tag = if (Build.VERSION.SDK_INT == 23 && Build.MANUFACTURER == "Huawei") {
                "AudioMix"
            } else {
                "com.midetec.sgplayerandroid:LOCK"
            }

            val powerManager : PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag)
        }

        fun getShutdownExperiencedInForegroundCount(context: Context) : Int {
            val sharedPref = context.getSharedPreferences(
                preferenceFileKey,
                Context.MODE_PRIVATE
            )
            // Returns 0 until the first increment.
            return sharedPref.getInt(shutdownExperiencedInForegroundKey, 0)
        }

        fun setBatteryOptimizationAlertDisplayed(context: Context, alertDisplayed: Boolean) {
            val sharedPref = context.getSharedPreferences(
                preferenceFileKey,
                Context.MODE_PRIVATE
            )
            with (sharedPref.edit()) {
                putBoolean(alreadyDisplayedBatteryOptimizerWarningKey, alertDisplayed)
                apply()
            }
        }

        fun hasBatteryOptimizationAlertDisplayed(context: Context) : Boolean {
            val sharedPref = context.getSharedPreferences(
                preferenceFileKey,
                Context.MODE_PRIVATE
            )
            return sharedPref.getBoolean(alreadyDisplayedBatteryOptimizerWarningKey, false)
        }

        /**
         * A read-modify-write; commit stores synchronously, unlike the apply used elsewhere. For
         * example, a stored 1 becomes 2, which reaches the threshold checked in startForeground.
         */
        fun incrementShutdownExperiencedInForegroundCount(context: Context) {
            val shutdownCount = getShutdownExperiencedInForegroundCount(context)
            val sharedPref = context.getSharedPreferences(
                preferenceFileKey,
                Context.MODE_PRIVATE
            )
            with (sharedPref.edit()) {
                putInt(shutdownExperiencedInForegroundKey, shutdownCount + 1)
                commit()
            }
        }

        fun operatingInForegroundWhilePowered(context: Context): Boolean {
            val sharedPref = context.getSharedPreferences(
                preferenceFileKey,
                Context.MODE_PRIVATE
            )
            // Defaults to true when never written; only startForeground's Samsung branch writes
            // false here.
            return sharedPref.getBoolean(operatingInForegroundWhenPoweredKey, true)
        }

        /**
         * Releases only a held lock, and logs a release failure instead of letting it propagate.
         * On O and later it also unregisters the power receiver added by acquireWakeLock.
         */
        fun releaseWakeLock(service: MideTecPlayer) {
            wakeLock?.let {
                if (it.isHeld) {
                    try {
                        it.release()
                    } catch (e: RuntimeException) {
                        Log.e("ShutdownProtection", "Caught exception while releasing wakelock: ${e.message}")
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                unregisterPowerReceiver(service)
            }
        }

        fun setUserHasStartedAudio(context: Context, userHasStartedAudio: Boolean) {
            val sharedPref = context.getSharedPreferences(
                preferenceFileKey,
                Context.MODE_PRIVATE
            )
            with (sharedPref.edit()) {
                putBoolean(userHasStartedAudioKey, userHasStartedAudio)
                apply()
            }
        }

        fun startForeground(service: MideTecPlayer, id: Int, notification: Notification?) {
            // The threshold is two recorded shutdowns, so counts of 0 and 1 always take the normal
            // foreground path.
            val hasSGShutdownExperienced = this.getShutdownExperiencedInForegroundCount(service.applicationContext) >= 2
            // The manufacturer comparison is case-sensitive, and all three conditions must hold to
            // skip foreground.
            if (hasSGShutdownExperienced && Build.MANUFACTURER == "samsung" && Power.isConnected(context = service.applicationContext)) {
                // Samsung devices with repeated shutdowns stay out of the foreground while charging
                this.setOperatingInForegroundWhilePowered(service.applicationContext, false)

                // If the service is currently foreground, disable foreground
                if (isForeground) {
                    service.stopPlayerForeground()
                    isForeground = false
                }
            } else {
                // A null notification makes this branch do nothing at all.
                notification?.let {
                    // Kick off starting service
                    val intent = Intent(service.applicationContext, service.javaClass)
                    // Starting through startForegroundService obliges the service to call
                    // startForeground soon after on O and later, which the next step does.
                    ContextCompat.startForegroundService(service.applicationContext, intent)

                    // Request start foreground
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        startForegroundServiceWithExceptionHandling(service, id, notification)
                    } else {
                        startForegroundService(service, id, notification)
                    }
                }
            }
        }

        fun userHasStartedAudio(context: Context) : Boolean {
            val sharedPref = context.getSharedPreferences(
                preferenceFileKey,
                Context.MODE_PRIVATE
            )
            // Defaults to false when never written.
            return sharedPref.getBoolean(userHasStartedAudioKey, false)
        }
    }

}

private val TAG = "ShutdownProtection"
