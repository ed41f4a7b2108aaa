/*
 * Keeps the main screen's balance slider, sound buttons and speed buttons in step with the
 * application's current fan speed, music mode and sound type. updatePlaybackState reads those
 * values from the application instance and shows or hides the slider. It then moves the slider to
 * a saved or preset position. Once the slider already sits there, it splits volume between the fan
 * sound and the music on the current player. highlightSoundButton and updateSpeedButtons mirror
 * the chosen mode and speed on the views held in the maps and in the companion's speed buttons, so
 * those views must be assigned before either update runs.
 */
package com.evdanor.bedtimefan.activities

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar

import app.core.common.config.AdConfig
import com.evdanor.bedtimefan.activities.ImageReadyListener
import app.core.common.util.AnalyticsLogger
import app.core.common.util.SpeedPicker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.airbnb.lottie.LottieAnimationView
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.application.BedtimeFanApplication
import com.evdanor.bedtimefan.application.BedtimeFanApplication.FanSpeed
import com.evdanor.bedtimefan.application.BedtimeFanApplication.MusicMode
import com.evdanor.bedtimefan.application.BedtimeFanPlayer
import com.google.android.material.textview.MaterialTextView

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

// Main screen: applies the fan speed and sound presets to the slider and buttons, highlights
// the chosen sound and speed, and drives their animations and playback volumes.
class MainActivity : AppCompatActivity(), CoroutineScope {
    /**
     * Shared by every instance of the activity; each lateinit here throws if read before it is
     * assigned, so the four speed buttons must be set before updateSpeedButtons runs.
     */
    companion object {
        lateinit var buttonSpeedOff: MaterialTextView
        lateinit var buttonSpeedLow: MaterialTextView
        lateinit var buttonSpeedMedium: MaterialTextView
        lateinit var buttonSpeedHigh: MaterialTextView

        lateinit var adsHelper: AnalyticsLogger
        var firstRun = true

        lateinit var adLoader: AdConfig

        /**
         * Set to true in onBackPressed just before ExitHelper.exit is called.
         */
        var exitRequested: Boolean = false
    }

    // Whether the balance slider is currently shown
    private var isMusicPlaying = false
    /**
     * Maps each sound button to the mode it selects; highlightSoundButton walks these keys, so a
     * button absent from this map is never highlighted or dimmed.
     */
    private val buttonModes = mutableMapOf<ImageButton, MusicMode>()
    /**
     * One frame per mode; highlightSoundButton leaves only the selected mode's frame enabled.
     */
    private val modeLayouts = mutableMapOf<MusicMode, FrameLayout>()
    /**
     * One animation view per mode; the selected mode's view is shown at speed 0.3 and every other
     * mapped mode's view is set to GONE.
     */
    private val soundAnimations = mutableMapOf<MusicMode, LottieAnimationView>()
    /**
     * Cleared by onActivityResult whenever any activity started from here returns.
     */
    private var animationsEnabled = true
    private var fanSpeed: FanSpeed = FanSpeed.SPEED_OFF
    /**
     * Lateinit, so reading it before assignment throws.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * The first branch runs only when both fan and music are on; the second covers every other
     * case and acts only if the slider was shown before.
     */
    private fun updatePlaybackState() {
        val picker = SpeedPicker()
        val prefs = BedtimeFanApplication.getInstance()
        if (prefs.isFanSpeedOn && prefs.isMusicOn) {
            if (!isMusicPlaying) {
                // Show the slider once both the fan and the music are on
                if (SettingsActivity.preferences == null) {
                    SettingsActivity.preferences = getSharedPreferences(
                        "com.evdanor.bedtimefan.preference_file_key",
                        Context.MODE_PRIVATE
                    )
                }
                // A missing key counts as animations enabled.
                val enabled =
                    SettingsActivity.preferences!!.getBoolean("animationEnabledKey", true)

                if (enabled) {
                    // Fades the slider and its label row in over 700 ms through SpeedPicker.
                    picker.animateVisibility(true, 700, findViewById<SeekBar>(R.id.seekBar))
                    picker.animateVisibility(true, 700, findViewById<LinearLayout>(R.id.sliderTextLayout))
                } else {
                    findViewById<SeekBar>(R.id.seekBar).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.sliderTextLayout).visibility = View.VISIBLE
                }
                // Set only after showing, so later calls with both sources on skip the fade and go
                // straight to positioning.
                isMusicPlaying = true
            }

            // Per-mode default slider positions, keyed by sound type plus speed suffix; used only
            // when no position was saved for the current combination.
            val soothe = mutableMapOf<String, Int>()
            val healingCalm = mutableMapOf<String, Int>()
            val deepSleep = mutableMapOf<String, Int>()
            val ultraRelax = mutableMapOf<String, Int>()
            val presets = mutableMapOf<String, MutableMap<String, Int>>()
            // Saved per-combination positions are read from this preference file, which is
            // separate from the settings file read above.
            val preferences = getSharedPreferences(
                "com.kitefaster.whitenoise.preference_file_key",
                Context.MODE_PRIVATE
            )

            soothe["FAN_LOW"] = 55
            soothe["FAN_MEDIUM"] = 55
            soothe["FAN_HIGH"] = 55
            soothe["RAIN_LOW"] = 33
            soothe["RAIN_MEDIUM"] = 82
            soothe["RAIN_HIGH"] = 88
            soothe["CRICKETS_LOW"] = 65
            soothe["CRICKETS_MEDIUM"] = 70
            soothe["CRICKETS_HIGH"] = 78
            soothe["FIRE_LOW"] = 41
            soothe["FIRE_MEDIUM"] = 72
            soothe["FIRE_HIGH"] = 86

            healingCalm["FAN_LOW"] = 46
            healingCalm["FAN_MEDIUM"] = 49
            healingCalm["FAN_HIGH"] = 53
            healingCalm["RAIN_LOW"] = 29
            healingCalm["RAIN_MEDIUM"] = 72
            healingCalm["RAIN_HIGH"] = 88
            healingCalm["CRICKETS_LOW"] = 38
            healingCalm["CRICKETS_MEDIUM"] = 35
            healingCalm["CRICKETS_HIGH"] = 60
            healingCalm["FIRE_LOW"] = 42
            healingCalm["FIRE_MEDIUM"] = 60
            healingCalm["FIRE_HIGH"] = 75

            deepSleep["FAN_LOW"] = 42
            deepSleep["FAN_MEDIUM"] = 47
            deepSleep["FAN_HIGH"] = 49
            deepSleep["RAIN_LOW"] = 29
            deepSleep["RAIN_MEDIUM"] = 82
            deepSleep["RAIN_HIGH"] = 88
            deepSleep["CRICKETS_LOW"] = 29
            deepSleep["CRICKETS_MEDIUM"] = 40
            deepSleep["CRICKETS_HIGH"] = 74
            deepSleep["FIRE_LOW"] = 36
            deepSleep["FIRE_MEDIUM"] = 61
            deepSleep["FIRE_HIGH"] = 81

            ultraRelax["FAN_LOW"] = 53
            ultraRelax["FAN_MEDIUM"] = 57
            ultraRelax["FAN_HIGH"] = 62
            ultraRelax["RAIN_LOW"] = 50
            ultraRelax["RAIN_MEDIUM"] = 88
            ultraRelax["RAIN_HIGH"] = 94
            ultraRelax["CRICKETS_LOW"] = 50
            ultraRelax["CRICKETS_MEDIUM"] = 70
            ultraRelax["CRICKETS_HIGH"] = 88
            ultraRelax["FIRE_LOW"] = 50
            ultraRelax["FIRE_MEDIUM"] = 75
            ultraRelax["FIRE_HIGH"] = 88

            presets["SOOTHE"] = soothe
            presets["HEALING_CALM"] = healingCalm
            presets["DEEP_SLEEP"] = deepSleep
            presets["ULTRA_RELAX"] = ultraRelax

            val musicMode = prefs.musicMode
            val soundType = prefs.soundType
            // Turns the fan speed into a key suffix; SPEED_OFF and any other value fall back to
            // _LOW.
            val presetKey = when (BedtimeFanApplication.getInstance().fanSpeed) {
                FanSpeed.SPEED_LOW -> "_LOW"
                FanSpeed.SPEED_MEDIUM -> "_MEDIUM"
                FanSpeed.SPEED_HIGH -> "_HIGH"
                else -> "_LOW"
            }
            // The key joins mode, sound type and suffix with no separator; if their string forms
            // are SOOTHE and RAIN at medium speed, it reads SOOTHERAIN_MEDIUM, and -1 means
            // nothing was saved.
            val savedProgress =
                preferences.getInt("${musicMode.toString()}${soundType}$presetKey", -1)
            val targetProgress = if (savedProgress != -1) {
                savedProgress
            } else {
                // Falls back to this mode's preset, for example soothe[RAIN_MEDIUM] = 82; an
                // unknown mode or missing key gives 50.
                val defaultPreset = presets[musicMode.toString()]
                val savedValue = defaultPreset?.get("$soundType$presetKey") ?: 50
                savedValue
            }
            // When the slider sits elsewhere, this call only animates it toward the target and
            // sets no volume; volumes are applied only on a call where the slider already matches.
            if (findViewById<SeekBar>(R.id.seekBar).progress != targetProgress) {
                val animator = ValueAnimator.ofInt(
                    findViewById<SeekBar>(R.id.seekBar).progress,
                    targetProgress
                )
                val distance =
                    kotlin.math.abs(targetProgress - findViewById<SeekBar>(R.id.seekBar).progress)
                // Duration grows with distance at 20 ms per progress step: moving from 30 to 80 is
                // 50 steps, and 50 / 100 * 2000 = 1000 ms.
                animator.duration =
                    (distance / 100f * 2000).toLong() // Start with a base duration of 2 sec for full swing
                // Each animation frame writes its value back to the slider; the safe cast skips
                // any value that is not an Int.
                animator.addUpdateListener { valueAnimator ->
                    (valueAnimator.animatedValue as? Int)?.let { value ->
                        findViewById<SeekBar>(R.id.seekBar).progress = value
                    }
                }
                animator.start()


            } else {
                // Above the midpoint the fan fades out linearly: with max 100 the midpoint is 50,
                // target 75 gives 1 - 25/50 = 0.5 and target 100 gives 0.
                val midSeekBar1Value = findViewById<SeekBar>(R.id.seekBar).max / 2
                val fanVolume: Float = if (prefs.isMusicOn) {
                    if (targetProgress > midSeekBar1Value) {
                        1 - (targetProgress - midSeekBar1Value.toFloat()) / midSeekBar1Value.toFloat()
                    } else {
                        1f
                    }
                } else {
                    1f // If music is off, set the volume to default (1f)
                }
                val midSeekBar2Value = findViewById<SeekBar>(R.id.seekBar).max / 2
                // Below the midpoint the music fades instead: target 20 with midpoint 50 gives 1 -
                // 30/50 = 0.4, so at most one of the two volumes is under 1, and at the midpoint
                // both are 1.
                val musicVolume: Float = if (prefs.isFanSpeedOn) {
                    if (targetProgress < midSeekBar2Value) {
                        1 - (midSeekBar2Value.toFloat() - targetProgress) / midSeekBar2Value.toFloat()
                    } else {
                        1f
                    }
                } else {
                    1f // If fan is off, set the volume to default (1f)
                }
                // The fan sound is addressed by the sound type followed by the fan speed's string
                // form, and the music by the mode's string form; with no current player both calls
                // do nothing.
                BedtimeFanPlayer.currentPlayer?.updateSoundVolume(
                    "${prefs.soundType}${prefs.fanSpeed}",
                    fanVolume
                )
                BedtimeFanPlayer.currentPlayer?.updateSoundVolume(
                    prefs.musicMode.toString(),
                    musicVolume
                )

            }
        } else {
            // Acts only on the change from shown to hidden, so repeated calls with the fan or
            // music off do nothing.
            if (isMusicPlaying) {
                // Hide the slider and restore full volume for the sound still playing
                if (SettingsActivity.preferences == null) {
                    SettingsActivity.preferences = getSharedPreferences(
                        "com.evdanor.bedtimefan.preference_file_key",
                        Context.MODE_PRIVATE
                    )
                }
                val enabled =
                    SettingsActivity.preferences!!.getBoolean("animationEnabledKey", true)

                // Without animation the views become INVISIBLE, so they keep their layout space
                // instead of collapsing.
                if (enabled) {
                    picker.animateVisibility(false, 700, findViewById<SeekBar>(R.id.seekBar))
                    picker.animateVisibility(false, 700, findViewById<LinearLayout>(R.id.sliderTextLayout))
                } else {
                    findViewById<SeekBar>(R.id.seekBar).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.sliderTextLayout).visibility = View.INVISIBLE
                }
                isMusicPlaying = false
                // Both sources cannot be on in this branch, so whichever one is still on goes back
                // to full volume; if neither is on, no volume is changed.
                if (prefs.isFanSpeedOn) {
                    BedtimeFanPlayer.currentPlayer?.updateSoundVolume(
                        "${prefs.soundType}${prefs.fanSpeed}",
                        1f
                    )
                } else if (prefs.isMusicOn) {
                    BedtimeFanPlayer.currentPlayer?.updateSoundVolume(
                        prefs.musicMode.toString(),
                        1f
                    )
                }
            }
        }
    }

    /**
     * Marks musicMode as the active sound by enabling its frame and showing its animation at speed
     * 0.3, while every other mapped mode's frame is disabled and its animation set to GONE. Safe
     * calls skip modes that have no frame or animation in the maps. Afterwards, if the premiumKey
     * flag is true, it posts an ImageReadyListener to the scroll view.
     */
    private fun highlightSoundButton(musicMode: MusicMode) {
        for (button in buttonModes.keys) {
            val buttonMode = buttonModes[button]
            if (buttonMode == musicMode) {
                // Highlight this button
                val frame = modeLayouts[musicMode]
                frame?.isEnabled = true
                soundAnimations[buttonMode]?.setSpeed(0.3f)
                soundAnimations[buttonMode]?.h()
                soundAnimations[buttonMode]?.visibility = View.VISIBLE
            } else {
                val frame = modeLayouts[buttonMode]
                frame?.isEnabled = false
                soundAnimations[buttonMode]?.c()
                soundAnimations[buttonMode]?.visibility = View.GONE
            }
        }
        // Define a map to store values for soothe, healing, deep sleep, and ultra relax
        val soothe = mutableMapOf<String, Int>()
        val healingCalm = mutableMapOf<String, Int>()
        val deepSleep = mutableMapOf<String, Int>()
        val ultraRelax = mutableMapOf<String, Int>()
        val presets = mutableMapOf<String, MutableMap<String, Int>>()
        val preferences = getSharedPreferences(
            "com.kitefaster.whitenoise.preference_file_key",
            Context.MODE_PRIVATE
        )

        soothe["FAN_LOW"] = 55
        soothe["FAN_MEDIUM"] = 55
        soothe["FAN_HIGH"] = 55
        soothe["RAIN_LOW"] = 33
        soothe["RAIN_MEDIUM"] = 82
        soothe["RAIN_HIGH"] = 88
        soothe["CRICKETS_LOW"] = 65
        soothe["CRICKETS_MEDIUM"] = 70
        soothe["CRICKETS_HIGH"] = 78
        soothe["FIRE_LOW"] = 41
        soothe["FIRE_MEDIUM"] = 72
        soothe["FIRE_HIGH"] = 86

        healingCalm["FAN_LOW"] = 46
        healingCalm["FAN_MEDIUM"] = 49
        healingCalm["FAN_HIGH"] = 53
        healingCalm["RAIN_LOW"] = 29
        healingCalm["RAIN_MEDIUM"] = 72
        healingCalm["RAIN_HIGH"] = 88
        healingCalm["CRICKETS_LOW"] = 38
        healingCalm["CRICKETS_MEDIUM"] = 35
        healingCalm["CRICKETS_HIGH"] = 60
        healingCalm["FIRE_LOW"] = 42
        healingCalm["FIRE_MEDIUM"] = 60
        healingCalm["FIRE_HIGH"] = 75

        deepSleep["FAN_LOW"] = 42
        deepSleep["FAN_MEDIUM"] = 47
        deepSleep["FAN_HIGH"] = 49
        deepSleep["RAIN_LOW"] = 29
        deepSleep["RAIN_MEDIUM"] = 82
        deepSleep["RAIN_HIGH"] = 88
        deepSleep["CRICKETS_LOW"] = 29
        deepSleep["CRICKETS_MEDIUM"] = 40
        deepSleep["CRICKETS_HIGH"] = 74
        deepSleep["FIRE_LOW"] = 36
        deepSleep["FIRE_MEDIUM"] = 61
        deepSleep["FIRE_HIGH"] = 81

        ultraRelax["FAN_LOW"] = 53
        ultraRelax["FAN_MEDIUM"] = 57
        ultraRelax["FAN_HIGH"] = 62
        ultraRelax["RAIN_LOW"] = 50
        ultraRelax["RAIN_MEDIUM"] = 88
        ultraRelax["RAIN_HIGH"] = 94
        ultraRelax["CRICKETS_LOW"] = 50
        ultraRelax["CRICKETS_MEDIUM"] = 70
        ultraRelax["CRICKETS_HIGH"] = 88
        ultraRelax["FIRE_LOW"] = 50
        ultraRelax["FIRE_MEDIUM"] = 75
        ultraRelax["FIRE_HIGH"] = 88

        presets["SOOTHE"] = soothe
        presets["HEALING_CALM"] = healingCalm
        presets["DEEP_SLEEP"] = deepSleep
        presets["ULTRA_RELAX"] = ultraRelax
        // A missing key counts as not subscribed.
        val isSubscribed = preferences.getBoolean("premiumKey", false)
        if (isSubscribed) {
            findViewById<HorizontalScrollView>(R.id.horizontalScrollView).run {
                // View.post puts the listener on the main thread's message queue, so it runs later
                // rather than inside this call.
                post(ImageReadyListener(this@MainActivity))
            }
        }
    }

    // Update the button states based on fan speed
    private fun updateSpeedButtons(fanSpeed: FanSpeed) {
        // Exactly one of the four companion speed buttons ends up selected.
        when (fanSpeed) {
            FanSpeed.SPEED_OFF -> {
                buttonSpeedOff.isSelected = true
                buttonSpeedLow.isSelected = false
                buttonSpeedMedium.isSelected = false
                buttonSpeedHigh.isSelected = false
            }

            FanSpeed.SPEED_LOW -> {
                buttonSpeedOff.isSelected = false
                buttonSpeedLow.isSelected = true
                buttonSpeedMedium.isSelected = false
                buttonSpeedHigh.isSelected = false
            }

            FanSpeed.SPEED_MEDIUM -> {
                buttonSpeedOff.isSelected = false
                buttonSpeedLow.isSelected = false
                buttonSpeedMedium.isSelected = true
                buttonSpeedHigh.isSelected = false
            }

            FanSpeed.SPEED_HIGH -> {
                buttonSpeedOff.isSelected = false
                buttonSpeedLow.isSelected = false
                buttonSpeedMedium.isSelected = false
                buttonSpeedHigh.isSelected = true
            }

            else -> {
                // Any speed other than the four named ones is shown as off.
                buttonSpeedOff.isSelected = true
                buttonSpeedLow.isSelected = false
                buttonSpeedMedium.isSelected = false
                buttonSpeedHigh.isSelected = false
            }
        }
    }

    /**
     * Coroutines launched from this activity run on the main thread under job; job must be
     * assigned before the first launch, because reading the lateinit earlier throws.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    lateinit var job: Job

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request and result code, cancelled results included.
        animationsEnabled = false
    }

    override fun onBackPressed() {
        // The default back behaviour is not run; the flag is set first so it is already true when
        // ExitHelper.exit runs.
        exitRequested = true
        ExitHelper.exit()
    }
}
