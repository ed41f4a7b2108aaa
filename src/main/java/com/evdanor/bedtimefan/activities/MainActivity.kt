/*
 * Runs the main screen of a sleep-sound app and keeps playback state and on-screen controls in
 * step with events raised elsewhere in the process. A companion object holds ad objects, flags and
 * labels that outlive any one instance. A set of local broadcast receivers each read the current
 * sound, speed or music mode from the BedtimeFanApplication singleton and pass them to
 * setSoundAndSpeed, selectMusic, applySpeedToFragment, updateSpeedButtons or highlightSoundButton.
 * Locked sounds go through a reward flow: popupReceiver checks a per-sound unlock timestamp in
 * shared preferences, and rewardReceiver writes that timestamp once a reward is earned.
 * premiumReceiver switches ad views and a periodic billing WorkManager job on or off, then
 * recreates the activity.
 */
package com.evdanor.bedtimefan.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import app.core.main.ads.AdConfig
import app.core.main.ads.AdManager
import app.core.main.fragments.CricketsFragment
import app.core.main.fragments.FanFragment
import app.core.main.fragments.FireFragment
import app.core.main.fragments.RainFragment
import app.core.main.fragments.RewardDialogFragment

import com.airbnb.lottie.LottieAnimationView
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.application.BedtimeFanApplication
import com.evdanor.bedtimefan.application.BedtimeFanApplication.FanSpeed
import com.evdanor.bedtimefan.application.BedtimeFanApplication.MusicMode
import com.evdanor.bedtimefan.application.BedtimeFanApplication.SoundType2
import com.evdanor.bedtimefan.application.BedtimeFanPlayer
import com.evdanor.bedtimefan.purchase.PeriodicBillingWorker
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope

import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity(), CoroutineScope {
    /**
     * Companion members are static, so one copy is shared by every MainActivity instance for the
     * life of the process; each lateinit member throws UninitializedPropertyAccessException if
     * read before it is assigned.
     */
    companion object {

        @JvmStatic
        lateinit var adManager: AdManager

        lateinit var adConfig: AdConfig

        @JvmField
        var isRunning: Boolean = false

        /**
         * These labels are shared through the companion, so whatever assigns them must run before
         * any code reads them.
         */
        lateinit var primaryLabel: MaterialTextView
        lateinit var secondaryLabel: MaterialTextView
        lateinit var tertiaryLabel: MaterialTextView
        lateinit var quaternaryLabel: MaterialTextView

        /**
         * Starts as true once per process because the companion is initialised only once, not once
         * per activity instance.
         */
        @JvmField
        var isFirstLaunch: Boolean = true

        /**
         * Only a SoundType2 or a MusicMode is stored under "selectedSound". Any other value,
         * including null, returns before the transaction, so no dialog appears.
         */
        @JvmStatic
        fun showRewardDialog(activity: MainActivity, selectedSound: Any?) {
            val rewardDialog = RewardDialogFragment().apply {
                // The Bundle is created first so that the safe-call putSerializable calls below
                // always have arguments to write into.
                arguments = Bundle()
            }

            when (selectedSound) {
                is SoundType2 -> rewardDialog.arguments?.putSerializable("selectedSound", selectedSound)
                is MusicMode -> rewardDialog.arguments?.putSerializable("selectedSound", selectedSound)
                else -> return
            }
            val transaction = activity.supportFragmentManager.beginTransaction()
            // Container id 0 adds the dialog fragment without placing it in a view container.
            // commit() schedules the transaction instead of running it at once.
            transaction.add(0, rewardDialog, "RewardDialog").commit()
        }
    }

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    private val samsungFixKey: String = "samsungDeviceForegroundRemovalEnabled"
    private val premiumYearlySkuKey: String = "premiumYearlySku"
    private val deepSleepPodcastKey: String = "canShowDeepSleepSoundsPodcast"

    private var isMusicPlaying = false
    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var job: Job

    /**
     * Map keys are unique, so each button maps to exactly one MusicMode; putting the same button
     * in again replaces its mode.
     */
    private val buttonModes = mutableMapOf<ImageButton, MusicMode>()
    private val modeLayouts = mutableMapOf<MusicMode, FrameLayout>()
    private val soundAnimations = mutableMapOf<MusicMode, LottieAnimationView>()
    private lateinit var speedButtons: Array<MaterialTextView>
    private var animationsEnabled: Boolean = true

    /**
     * Starts at SPEED_OFF until something assigns a new speed.
     */
    private var fanSpeed: FanSpeed = FanSpeed.SPEED_OFF

    /**
     * Read once while the activity is being constructed; applySpeedToFragment walks the fragments
     * this manager holds.
     */
    private val fragmentManager = supportFragmentManager
    /**
     * Obtained through the application context, so broadcasts sent and received through it stay
     * inside this process.
     */
    private val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(BedtimeFanApplication.getInstance())

    /**
     * Ignores the intent's contents. Any broadcast that reaches this receiver resets playback.
     */
    private val fanTimerStoppedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            resetPlayback()
        }
    }

    /**
     * Reapplies the sound and speed stored in the application, then its music mode, so the screen
     * matches the saved state after the ad closes.
     */
    private val interstitialAdClosedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val soundType = BedtimeFanApplication.getInstance().soundType
            val speed = BedtimeFanApplication.getInstance().fanSpeed
            setSoundAndSpeed(soundType, speed)
            selectMusic(BedtimeFanApplication.getInstance().musicMode)
        }
    }

    /**
     * A null intent, a missing "popupWindowBundle", or a "soundTitle" value that is not a
     * SoundType2 leaves soundType null, and the receiver then does nothing.
     */
    private val popupReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            val popupBundle = intent.getBundleExtra("popupWindowBundle")
            // The as? cast already turns a wrong type into null. A ClassCastException thrown
            // anywhere else in this block is caught and dropped, leaving the current selection
            // unchanged.
            try {
                val soundType = popupBundle?.getSerializable("soundTitle") as? SoundType2
                if (soundType != null) {
                    val application = BedtimeFanApplication.getInstance()
                    // rewardReceiver reads the same preferences file, so the unlock timestamps it
                    // writes are the ones checked here.
                    val sharedPrefs: SharedPreferences = application.getSharedPreferences("com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)

                    // Per-preset volume levels for each sound and speed
                    val sCTuningOldDevices = mapOf(
                        "FAN_LOW" to 55,
                        "FAN_MEDIUM" to 55,
                        "FAN_HIGH" to 55,
                        "RAIN_LOW" to 33,
                        "RAIN_MEDIUM" to 82,
                        "RAIN_HIGH" to 88,
                        "CRICKETS_LOW" to 65,
                        "CRICKETS_MEDIUM" to 70,
                        "CRICKETS_HIGH" to 78,
                        "FIRE_LOW" to 41,
                        "FIRE_MEDIUM" to 72,
                        "FIRE_HIGH" to 86,
                    )
                    val sCTuningSamsungTablet = mapOf(
                        "FAN_LOW" to 46,
                        "FAN_MEDIUM" to 49,
                        "FAN_HIGH" to 53,
                        "RAIN_LOW" to 29,
                        "RAIN_MEDIUM" to 72,
                        "RAIN_HIGH" to 88,
                        "CRICKETS_LOW" to 38,
                        "CRICKETS_MEDIUM" to 35,
                        "CRICKETS_HIGH" to 60,
                        "FIRE_LOW" to 42,
                        "FIRE_MEDIUM" to 60,
                        "FIRE_HIGH" to 75,
                    )
                    val sCTuningOnePlus7Pro = mapOf(
                        "FAN_LOW" to 42,
                        "FAN_MEDIUM" to 47,
                        "FAN_HIGH" to 49,
                        "RAIN_LOW" to 29,
                        "RAIN_MEDIUM" to 82,
                        "RAIN_HIGH" to 88,
                        "CRICKETS_LOW" to 29,
                        "CRICKETS_MEDIUM" to 40,
                        "CRICKETS_HIGH" to 74,
                        "FIRE_LOW" to 36,
                        "FIRE_MEDIUM" to 61,
                        "FIRE_HIGH" to 81,
                    )
                    val sCTuningSamsungOthers = mapOf(
                        "FAN_LOW" to 53,
                        "FAN_MEDIUM" to 57,
                        "FAN_HIGH" to 62,
                        "RAIN_LOW" to 50,
                        "RAIN_MEDIUM" to 88,
                        "RAIN_HIGH" to 94,
                        "CRICKETS_LOW" to 50,
                        "CRICKETS_MEDIUM" to 70,
                        "CRICKETS_HIGH" to 88,
                        "FIRE_LOW" to 50,
                        "FIRE_MEDIUM" to 75,
                        "FIRE_HIGH" to 88,
                    )
                    val sCTuningMaps = mapOf(
                        "SOOTHE" to sCTuningOldDevices,
                        "HEALING_CALM" to sCTuningSamsungTablet,
                        "DEEP_SLEEP" to sCTuningOnePlus7Pro,
                        "ULTRA_RELAX" to sCTuningSamsungOthers,
                    )

                    // FAN is always playable. A stored premiumKey of true unlocks every sound;
                    // when the key is absent it defaults to false.
                    if (soundType == SoundType2.FAN || sharedPrefs.getBoolean("premiumKey", false)) {
                        setSoundAndSpeed(soundType, BedtimeFanApplication.getInstance().fanSpeed)
                    } else {
                        // Non-premium sounds stay unlocked for 24 hours after a reward
                        val unlockValue = sharedPrefs.getLong("${soundType}_unlock_time", 0L)
                        when {
                            // Worked example: unlocked at T, the check at T+23h59m gives toHours =
                            // 23, which is below 24, so the sound plays; at T+24h it gives 24 and
                            // the reward dialog opens. A value of 0 (never unlocked) or a
                            // timestamp later than now also falls through to the dialog.
                            unlockValue > 0 && unlockValue < System.currentTimeMillis()
                            && TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - unlockValue) < 24 -> {
                                setSoundAndSpeed(soundType, BedtimeFanApplication.getInstance().fanSpeed)
                            }
                            else -> showRewardDialog(this@MainActivity, soundType)
                        }
                    }
                }
            } catch (ex: ClassCastException) {
            }

        }
    }

    private val rewardReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            // When the extra is missing, the reward counts as earned because the default is true.
            val rewardEarned = intent.getBooleanExtra("rewardEarned", true)
            val unlockedItem = intent.getSerializableExtra("unlockedItem")

            if (rewardEarned) {
                // A null item records no unlock and changes no selection.
                if (unlockedItem != null) {
                    val application = BedtimeFanApplication.getInstance()
                    val sharedPrefs: SharedPreferences = application
                        .getSharedPreferences("com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)

                    // Per-preset volume levels for each sound and speed
                    val sCTuningOldDevices = mapOf(
                        "FAN_LOW" to 55,
                        "FAN_MEDIUM" to 55,
                        "FAN_HIGH" to 55,
                        "RAIN_LOW" to 33,
                        "RAIN_MEDIUM" to 82,
                        "RAIN_HIGH" to 88,
                        "CRICKETS_LOW" to 65,
                        "CRICKETS_MEDIUM" to 70,
                        "CRICKETS_HIGH" to 78,
                        "FIRE_LOW" to 41,
                        "FIRE_MEDIUM" to 72,
                        "FIRE_HIGH" to 86,
                    )
                    val sCTuningSamsungTablet = mapOf(
                        "FAN_LOW" to 46,
                        "FAN_MEDIUM" to 49,
                        "FAN_HIGH" to 53,
                        "RAIN_LOW" to 29,
                        "RAIN_MEDIUM" to 72,
                        "RAIN_HIGH" to 88,
                        "CRICKETS_LOW" to 38,
                        "CRICKETS_MEDIUM" to 35,
                        "CRICKETS_HIGH" to 60,
                        "FIRE_LOW" to 42,
                        "FIRE_MEDIUM" to 60,
                        "FIRE_HIGH" to 75,
                    )
                    val sCTuningOnePlus7Pro = mapOf(
                        "FAN_LOW" to 42,
                        "FAN_MEDIUM" to 47,
                        "FAN_HIGH" to 49,
                        "RAIN_LOW" to 29,
                        "RAIN_MEDIUM" to 82,
                        "RAIN_HIGH" to 88,
                        "CRICKETS_LOW" to 29,
                        "CRICKETS_MEDIUM" to 40,
                        "CRICKETS_HIGH" to 74,
                        "FIRE_LOW" to 36,
                        "FIRE_MEDIUM" to 61,
                        "FIRE_HIGH" to 81,
                    )
                    val sCTuningSamsungOthers = mapOf(
                        "FAN_LOW" to 53,
                        "FAN_MEDIUM" to 57,
                        "FAN_HIGH" to 62,
                        "RAIN_LOW" to 50,
                        "RAIN_MEDIUM" to 88,
                        "RAIN_HIGH" to 94,
                        "CRICKETS_LOW" to 50,
                        "CRICKETS_MEDIUM" to 70,
                        "CRICKETS_HIGH" to 88,
                        "FIRE_LOW" to 50,
                        "FIRE_MEDIUM" to 75,
                        "FIRE_HIGH" to 88,
                    )
                    val sCTuningMaps = mapOf(
                        "SOOTHE" to sCTuningOldDevices,
                        "HEALING_CALM" to sCTuningSamsungTablet,
                        "DEEP_SLEEP" to sCTuningOnePlus7Pro,
                        "ULTRA_RELAX" to sCTuningSamsungOthers,
                    )

                    // The key is built from the item's string form, which for a SoundType2 matches
                    // the key popupReceiver builds. apply() updates the in-memory preferences at
                    // once and writes to disk in the background.
                    sharedPrefs.edit().apply {
                        putLong("${unlockedItem}_unlock_time", System.currentTimeMillis())
                        apply()
                    }

                    // This when has no else branch, so an item of any other type still gets a
                    // timestamp but nothing is selected.
                    when (unlockedItem) {
                        is SoundType2 -> setSoundAndSpeed(unlockedItem, BedtimeFanApplication.getInstance().fanSpeed)
                        is MusicMode -> selectMusic(unlockedItem)
                    }

                }
            }
            // Runs whether or not a reward was earned. The safe call skips it when there is no
            // player.
            BedtimeFanPlayer.player?.play()
        }
    }

    /**
     * Both branches hide the banner container and end in recreate(). Only the upgrade button's
     * visibility, the ad calls and the billing job differ between them.
     */
    private val premiumReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            val isPremiumSubscription = intent.getBooleanExtra("isPremiumSubscription", false)
            if (isPremiumSubscription) {
                // findViewById is assigned to a non-null type, so R.id.bannerAdContainer and
                // R.id.actionUpgrade must exist in the current content view.
                val bannerAdView: FrameLayout = findViewById(R.id.bannerAdContainer)
                bannerAdView.visibility = View.GONE

                val upgradeButton: ImageButton = findViewById(R.id.actionUpgrade)
                // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
                upgradeButton.visibility = View.INVISIBLE

                val tag = "BillingUpdateWorker"
                with(WorkManager.getInstance(BedtimeFanApplication.getInstance())) {
                    // Asks for a run once every 24 hours with a 12-hour flex window, meaning each
                    // run happens in the last 12 hours of its period.
                    val request = PeriodicWorkRequest.Builder(
                        PeriodicBillingWorker::class.java,
                        24L,
                        TimeUnit.HOURS,
                        12L,
                        TimeUnit.HOURS
                    ).addTag(tag).build()
                    Log.i("MainActivity", "Enqueuing periodic update work request (tag: $tag)")
                    enqueue(request)
                }

            } else {
                val bannerAdView: FrameLayout = findViewById(R.id.bannerAdContainer)
                bannerAdView.visibility = View.GONE

                val upgradeButton: ImageButton = findViewById(R.id.actionUpgrade)
                upgradeButton.visibility = View.VISIBLE

                adManager.initAppAd()
                adManager.showBannerAd()

                val tag = "BillingUpdateWorker"
                Log.i("MainActivity", "Cancelling periodic update work request (tag: $tag)")
                with(WorkManager.getInstance(BedtimeFanApplication.getInstance())) {
                    // Cancels every request carrying this tag, so any number of earlier enqueues
                    // stop together.
                    cancelAllWorkByTag(tag)
                }
            }
            // Rebuilds the activity so its layout is redrawn for the new purchase state.
            recreate()
        }
    }

    /**
     * Only updates the screen, using the speed, sound and music mode already stored in the
     * application.
     */
    private val mediaPlayReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val app = BedtimeFanApplication.getInstance()
            val speed = app.fanSpeed
            val mode = app.musicMode
            applySpeedToFragment(speed, app.soundType)
            updateSpeedButtons(speed)
            highlightSoundButton(mode)
        }
    }

    /**
     * Shows SPEED_OFF and MUSIC_OFF on screen. It only reads the stored sound type and assigns
     * nothing in the application.
     */
    private val mediaPauseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val speed = FanSpeed.SPEED_OFF
            applySpeedToFragment(speed, BedtimeFanApplication.getInstance().soundType)
            updateSpeedButtons(speed)
            highlightSoundButton(MusicMode.MUSIC_OFF)
        }
    }

    private val settingsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The setting is read again on every broadcast. Playback is reset only when background
            // audio is off; when it is on, nothing happens.
            val isBackgroundAudioEnabled = SettingsActivity.isBackgroundAudioEnabled(applicationContext)
            when {
                !isBackgroundAudioEnabled -> {
                    resetPlayback()
                }
            }
        }
    }

    /**
     * Walks the attached fragments in order and hands the speed to the first one whose class
     * matches soundType, returning true. For example, with soundType FAN and only a RainFragment
     * attached, no branch matches and the result is false. Any further matching fragment after the
     * first gets no speed.
     */
    fun applySpeedToFragment(fanSpeed: FanSpeed, soundType: SoundType2): Boolean {
        for (fragment in fragmentManager.fragments) {
            when {
                fragment is FanFragment && soundType == SoundType2.FAN -> {
                    fragment.setSpeed(fanSpeed)
                    return true
                }
                fragment is CricketsFragment && soundType == SoundType2.CRICKETS -> {
                    fragment.setSpeed(fanSpeed)
                    return true
                }
                fragment is RainFragment && soundType == SoundType2.RAIN -> {
                    fragment.setSpeed(fanSpeed)
                    return true
                }
                fragment is FireFragment && soundType == SoundType2.FIRE -> {
                    fragment.setSpeed(fanSpeed)
                    return true
                }
            }
        }
        return false
    }


}
