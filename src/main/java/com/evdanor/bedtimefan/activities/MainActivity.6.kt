/*
 * Runs the main screen's lifecycle. It keeps launch counts, install time and the last
 * review-prompt time in shared preferences, and uses them to decide when to ask for a review. On
 * resume it refreshes purchases and the banner ad, and it registers or unregisters local broadcast
 * receivers around pause and destroy. The animationsEnabled flag links onStop and onResume: onStop
 * sets it when no ad is showing, and onResume counts a launch and checks for a review prompt only
 * while it is set, then clears it. onStart runs a looser review check through ReviewPrompter on
 * every start.
 */
package com.evdanor.bedtimefan.activities

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fan.app.core.ads.AdConfig
import fan.app.core.ads.AdManager
import fan.app.core.utils.ReviewPrompter
import fan.app.core.utils.SpeedPicker
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.application.BedtimeFanApplication
import com.evdanor.bedtimefan.application.BedtimeFanApplication.FanSpeed
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * The job is cancelled in onDestroy, so work tied to it ends with the activity.
 */
class MainActivity : AppCompatActivity(), CoroutineScope {

    companion object {
        lateinit var buttonSpeedMedium: MaterialTextView
        lateinit var buttonSpeedHigh: MaterialTextView

        /**
         * When true, onDestroy skips unregistering its seven receivers.
         */
        var exitRequested = false

        var firstRun = true

        lateinit var adManager: AdManager
        var adLoader : AdConfig? = null
    }

    private lateinit var job : Job
    private lateinit var speedButtons: Array<MaterialTextView>
    /**
     * Starts true so the first onResume counts a launch; onStop sets it again only when no ad is
     * showing.
     */
    private var animationsEnabled = true

    private var fanSpeed = FanSpeed.SPEED_OFF
    private lateinit var localBroadcastManager: LocalBroadcastManager
    private lateinit var fanTimerStoppedReceiver: FanTimerStoppedReceiver
    private lateinit var interstitialAdClosedReceiver: InterstitialAdClosedReceiver
    private lateinit var popupReceiver: PopupReceiver
    private lateinit var rewardReceiver: RewardReceiver
    private lateinit var premiumReceiver: PremiumReceiver
    private lateinit var mediaPlayReceiver: MediaPlayReceiver
    private lateinit var mediaPauseReceiver: MediaPauseReceiver
    private lateinit var settingsReceiver: SettingsReceiver


    override fun onDestroy() {
        // Cancelled before the receivers are unregistered and before super.onDestroy, so the job
        // does not outlive the activity.
        job.cancel()

        // popupReceiver is not in this list because onPause, which runs before onDestroy, already
        // unregisters it.
        if(!exitRequested) {
            localBroadcastManager.unregisterReceiver(fanTimerStoppedReceiver)
            localBroadcastManager.unregisterReceiver(interstitialAdClosedReceiver)
            localBroadcastManager.unregisterReceiver(rewardReceiver)
            localBroadcastManager.unregisterReceiver(mediaPlayReceiver)
            localBroadcastManager.unregisterReceiver(mediaPauseReceiver)
            localBroadcastManager.unregisterReceiver(premiumReceiver)
            localBroadcastManager.unregisterReceiver(settingsReceiver)
        }

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration at the end of onResume, so the popup receiver is active only
        // while the activity is in the foreground.
        localBroadcastManager.unregisterReceiver(popupReceiver)
        // Set back to true in onResume, so the flag is true only between resume and pause.
        BedtimeFanApplication.isInitialized = false
    }

    //Called on resume, start, and when app is pulled up from minimized state
    override fun onResume() {

        // Runs before super.onResume; nothing is queried when billingClient is null.
        BedtimeFanApplication.instance.billingClient?.let { client ->
            client.executeServiceRequest({ client.queryPurchases() }, false)
        }

        super.onResume()

        BedtimeFanApplication.isInitialized = true

        // The comparison with true is false both when adContainer is null and when it is not on
        // screen, and in either case no banner is shown.
        if(adManager.adContainer?.isShown == true){
            adManager.showBanner()
        }

        if(animationsEnabled) {
            val whiteNoisePresets: LinkedHashMap<String, LinkedHashMap<String, Int>> = defaultSoundAndVolumePresets()

            val preferences = getSharedPreferences("com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)

            // Count app launches
            var numOfLaunches = preferences.getInt("numberOfLaunchesKey", 0)

            // The count is increased before it is stored, so the first launch stores 1, and the
            // review gate below reads the new value.
            preferences.edit().putInt("numberOfLaunchesKey", ++numOfLaunches).apply()

            animationsEnabled = false

            // Default presets
            val reviewPresets: LinkedHashMap<String, LinkedHashMap<String, Int>> = defaultSoundAndVolumePresets()

            // Prompt user for a review at most every 120 days (starting at 5 days after app install)
            var lastDisplayedCustomReviewPromptTime = preferences.getLong("lastDisplayedCustomReviewPromptKey", 0L)

            // A missing key (0) or a time in the future gives 172800, which passes the 120-day
            // check. A prompt stored 10 days ago gives 14400 minutes, which is below 172800, so no
            // prompt is shown.
            var minutesSinceLastRequest = if(lastDisplayedCustomReviewPromptTime > 0L && lastDisplayedCustomReviewPromptTime < System.currentTimeMillis())
                TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastDisplayedCustomReviewPromptTime)
            else
                172800L

            val currentDateInMills = System.currentTimeMillis()

            var installDateInMills = preferences.getLong("installDateKey", 0L)

            // On the first run this stores the current time, so minutesInstalled is 0 and the
            // 5-day gate below blocks the prompt.
            if (installDateInMills == 0L) {
                preferences.edit().putLong("installDateKey", System.currentTimeMillis()).apply()
                installDateInMills = System.currentTimeMillis()
            }

            val daysInstalled = currentDateInMills - installDateInMills

            // The value is elapsed milliseconds converted to minutes; 7200 minutes is 5 days.
            val minutesInstalled = TimeUnit.MILLISECONDS.toMinutes(daysInstalled)

            val isReminderNotificationEnabled = false

            Log.i("Review criteria", "isReminder (" + isReminderNotificationEnabled + ") Minutes install (" + minutesInstalled + ") Launches (" + numOfLaunches + ")" +
                    " Last rated (" + preferences.getInt("lastBuildVersionRatedKey", 0) + ") Minutes prompt (" + minutesSinceLastRequest + ")")

            // Each branch that returns "do nothing" ends the check. A prompt needs at least 2
            // launches, at least 7200 minutes since install, no stored rated build and at least
            // 172800 minutes since the last prompt. For example, 3 launches, 6 days installed
            // (8640 minutes), never rated and never prompted (172800) opens the review activity.
            if (numOfLaunches < 2 && !isReminderNotificationEnabled) { // Always prompt on review reminder notification
                // Do nothing
            } else if (!isReminderNotificationEnabled && minutesInstalled < 7200L) { // 5 days since install
                // Do nothing
            } else if (preferences.getInt("lastBuildVersionRatedKey", 0)  != 0) {
                // Do nothing
            } else if (minutesSinceLastRequest < 172800L) { // 120 days since last prompt
                // Do nothing
            } else {

                // Stored before the activity starts, so the next check counts 120 days from this
                // moment.
                preferences.edit().putLong("lastDisplayedCustomReviewPromptKey", System.currentTimeMillis()).apply()

                val intent = Intent(this, RequestReviewActivity::class.java)
                intent.putExtra("onWakeup", isReminderNotificationEnabled)
                // Starts the activity with request code 1.
                startActivityForResult(intent, 1)

            }
        }

        localBroadcastManager.registerReceiver(popupReceiver, IntentFilter("kPopupWindowSoundSelected"))
    }

    override fun onStart() {

        super.onStart()

        // Preferences are read through the application instance, which uses the same file and keys
        // as onResume.
        val context: Context = BedtimeFanApplication.instance!!
        val preferences = context.getSharedPreferences("com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)

        // Default presets
        val whiteNoisePresets: LinkedHashMap<String, LinkedHashMap<String, Int>> = defaultSoundAndVolumePresets()

        //Review steps
        val currentDateInMills = System.currentTimeMillis()

        var installDateInMills = preferences.getLong("installDateKey", 0L)

        if (installDateInMills == 0L) {
            preferences.edit().putLong("installDateKey", System.currentTimeMillis()).apply()
            installDateInMills = System.currentTimeMillis()
        }

        val daysInstalled = currentDateInMills - installDateInMills

        val minutesInstalled = TimeUnit.MILLISECONDS.toMinutes(daysInstalled)

        var lastDisplayedCustomReviewPromptTime = preferences.getLong("lastDisplayedCustomReviewPromptKey", 0L)

        var minutesSinceLastRequest = if(lastDisplayedCustomReviewPromptTime > 0L && lastDisplayedCustomReviewPromptTime < System.currentTimeMillis())
            TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastDisplayedCustomReviewPromptTime)
        else
            172800L

        Log.i("Review criteria", "Minutes install (" + minutesInstalled + "), Days/minutes since request (" + TimeUnit.MINUTES.toDays(minutesSinceLastRequest) + "/" + minutesSinceLastRequest + ")")

        // This looser gate needs 7200 minutes since install and 10080 minutes (7 days) since the
        // last prompt. Only onResume's prompt writes lastDisplayedCustomReviewPromptKey, so
        // onStart never moves that window.
        if(minutesInstalled >= 7200L && minutesSinceLastRequest >= 10080L) { // 5 days since install and 7 days since last request
            Log.d("PlayStoreClass", "Prompting user for review!")
            ReviewPrompter().requestReview(this)
        }
    }

    override fun onStop() {
        super.onStop()

        //Check that the fan is running or the radio is playing
        if (!BedtimeFanApplication.instance.isFanSpeedOn() && !BedtimeFanApplication.instance.isMusicOn()) {
            // Playback is reset only when both the fan and the music are off.
            resetPlayback()
        }

        //If the ad is not showing, set animationsEnabled to true
        if (!adManager.isAdShowing)
            // While an ad covers the screen the flag is left unchanged, so returning from the ad
            // does not count another launch.
            animationsEnabled = true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {

            // Default presets
            val whiteNoisePresets: LinkedHashMap<String, LinkedHashMap<String, Int>> = defaultSoundAndVolumePresets()

            val preferences = getSharedPreferences("com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)

            // Only for premium users
            if (preferences.getBoolean("premiumKey", false)) {
                // The scroll is posted to run after layout, so fullScroll works on a measured
                // view. It runs only when premiumKey is true.
                findViewById<HorizontalScrollView>(R.id.horizontalScrollView).post(Runnable { findViewById<HorizontalScrollView>(R.id.horizontalScrollView).fullScroll(View.FOCUS_LEFT) })
            }
        }
    }

    fun bindSpeedPicker(speedId: Int, button: ImageButton, pickerText: TextView) {

        val imageReadyListener = ImageReadyListener(pickerText)
        val speedPicker = SpeedPicker()
        // Each call creates a new SpeedPicker and listener. pickerText goes to the listener, and 9
        // is passed unchanged to load.
        speedPicker.load(this, speedId, button, 9, imageReadyListener)
    }

    // Default sound volumes for each preset
    private fun defaultSoundAndVolumePresets(): LinkedHashMap<String, LinkedHashMap<String, Int>> {
        // Each preset maps the same 12 keys, four sounds at three levels, to an integer volume.
        val soothe = linkedMapOf(
            "FAN_LOW" to 55, "FAN_MEDIUM" to 55, "FAN_HIGH" to 55,
            "RAIN_LOW" to 33, "RAIN_MEDIUM" to 82, "RAIN_HIGH" to 88,
            "CRICKETS_LOW" to 65, "CRICKETS_MEDIUM" to 70, "CRICKETS_HIGH" to 78,
            "FIRE_LOW" to 41, "FIRE_MEDIUM" to 72, "FIRE_HIGH" to 86)
        val healingCalm = linkedMapOf(
            "FAN_LOW" to 46, "FAN_MEDIUM" to 49, "FAN_HIGH" to 53,
            "RAIN_LOW" to 29, "RAIN_MEDIUM" to 72, "RAIN_HIGH" to 88,
            "CRICKETS_LOW" to 38, "CRICKETS_MEDIUM" to 35, "CRICKETS_HIGH" to 60,
            "FIRE_LOW" to 42, "FIRE_MEDIUM" to 60, "FIRE_HIGH" to 75)
        val deepSleep = linkedMapOf(
            "FAN_LOW" to 42, "FAN_MEDIUM" to 47, "FAN_HIGH" to 49,
            "RAIN_LOW" to 29, "RAIN_MEDIUM" to 82, "RAIN_HIGH" to 88,
            "CRICKETS_LOW" to 29, "CRICKETS_MEDIUM" to 40, "CRICKETS_HIGH" to 74,
            "FIRE_LOW" to 36, "FIRE_MEDIUM" to 61, "FIRE_HIGH" to 81)
        val ultraRelax = linkedMapOf(
            "FAN_LOW" to 53, "FAN_MEDIUM" to 57, "FAN_HIGH" to 62,
            "RAIN_LOW" to 50, "RAIN_MEDIUM" to 88, "RAIN_HIGH" to 94,
            "CRICKETS_LOW" to 50, "CRICKETS_MEDIUM" to 70, "CRICKETS_HIGH" to 88,
            "FIRE_LOW" to 50, "FIRE_MEDIUM" to 75, "FIRE_HIGH" to 88)
        // linkedMapOf keeps insertion order, so iteration gives SOOTHE, HEALING_CALM, DEEP_SLEEP,
        // ULTRA_RELAX. Every call builds new maps.
        return linkedMapOf(
            "SOOTHE" to soothe,
            "HEALING_CALM" to healingCalm,
            "DEEP_SLEEP" to deepSleep,
            "ULTRA_RELAX" to ultraRelax)
    }
}
