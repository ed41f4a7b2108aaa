/*
 * Switches the main screen between background sounds and fan speeds, keeping the application
 * singleton, the shared player, the ad lifecycle and the on-screen views in step. setSoundAndSpeed
 * is the central path. It starts or stops ads depending on whether the speed is turning on or off
 * and on a stored premium flag. It then clears or trims the player's sounds and stores the new
 * sound and speed. Finally it refreshes the title, the sound fragment, the speed buttons and the
 * playback state. resetPlayback turns music off through selectMusic, then calls setSoundAndSpeed
 * with speed off. The companion object holds static state, including an ad manager that must be
 * assigned before an ad branch runs.
 */
package com.evdanor.bedtimefan.activities

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import b.a.a.a.CricketsFragment
import b.a.a.a.FanFragment
import b.a.a.a.FireFragment
import b.a.a.a.RainFragment
import b.a.a.c.AdConfig
import b.a.a.c.AdManager
import com.airbnb.lottie.LottieAnimationView
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.application.BedtimeFanApplication
import com.evdanor.bedtimefan.application.BedtimeFanApplication.FanSpeed
import com.evdanor.bedtimefan.application.BedtimeFanApplication.MusicMode
import com.evdanor.bedtimefan.application.BedtimeFanApplication.SoundType2
import com.evdanor.bedtimefan.application.BedtimeFanPlayer
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import androidx.appcompat.app.AppCompatActivity
import g.m.a.j_2

/**
 * An activity that is also a CoroutineScope; job is a nullable slot for a Job and starts as null.
 */
class MainActivity : AppCompatActivity(), CoroutineScope {

    var isMusicPlaying: Boolean = false
    var job: Job? = null
    /**
     * Looks up the MusicMode for a given ImageButton; it starts empty, so lookups return null
     * until entries are added.
     */
    var buttonModes: MutableMap<ImageButton, MusicMode> = mutableMapOf()
    /**
     * Holds one layout per MusicMode, starting empty like the two maps beside it.
     */
    var modeLayouts: MutableMap<MusicMode, FrameLayout> = mutableMapOf()
    /**
     * Holds one Lottie animation per MusicMode, keyed the same way as modeLayouts, so a mode can
     * find both its layout and its animation.
     */
    var soundAnimations: MutableMap<MusicMode, LottieAnimationView> = mutableMapOf()
    var animationsEnabled = true
    /**
     * Starts at SPEED_OFF and is separate from application.fanSpeed; setSoundAndSpeed writes only
     * the application's copy and never this field.
     */
    var fanSpeed: FanSpeed = FanSpeed.SPEED_OFF
    /**
     * lateinit, so setSoundAndSpeed throws UninitializedPropertyAccessException if it reaches the
     * fragment-creating branch before this is assigned.
     */
    private lateinit var fragmentManager: j_2

    /**
     * Applies a sound and speed pair in a fixed order: ad handling, player cleanup, storing the
     * new values, optional persistence, then the views. The ad checks and the cleanup read the
     * application's old state, so they must run before the assignments that overwrite it.
     */
    fun setSoundAndSpeed(sound: SoundType2, speed: FanSpeed) {
        val application = BedtimeFanApplication.getInstance()
        // A non-off speed means sound is about to play, so this branch may start ads; SPEED_OFF
        // takes the branch that may stop them.
        if (speed != FanSpeed.SPEED_OFF) {
            val SOOTHE = mapOf(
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
                "FIRE_HIGH" to 86
            )
            val HEALING_CALM = mapOf(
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
                "FIRE_HIGH" to 75
            )
            val DEEP_SLEEP = mapOf(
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
                "FIRE_HIGH" to 81
            )
            val ULTRA_RELAX = mapOf(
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
                "FIRE_HIGH" to 88
            )

            val CHOICES = mapOf(
                "SOOTHE" to SOOTHE,
                "HEALING_CALM" to HEALING_CALM,
                "DEEP_SLEEP" to DEEP_SLEEP,
                "ULTRA_RELAX" to ULTRA_RELAX
            )

            // A missing premiumKey reads as false, so a fresh install is treated as non-premium
            // and goes through the ad logic.
            val preferences = application.getSharedPreferences(
                "com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE
            )
            val key = "premiumKey"


            if (!preferences.getBoolean(key, false)) {
                // Uses state from before the change, so ads start only on a move from full silence
                // to sound. For example, going from low to high while the fan already runs makes
                // isFanSpeedOn true and skips the start. The start is also skipped until the
                // application reports it is initialized.
                if (!application.isFanSpeedOn() && !application.isMusicOn() && BedtimeFanApplication.isInitialized) {
                    adManager.start()
                }
            }
        } else {

            val SOOTHE = mapOf(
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
                "FIRE_HIGH" to 86
            )

            val HEALING_CALM = mapOf(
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
                "FIRE_HIGH" to 75
            )
            val DEEP_SLEEP = mapOf(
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
                "FIRE_HIGH" to 81
            )
            val ULTRA_RELAX = mapOf(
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
                "FIRE_HIGH" to 88
            )

            val CHOICES = mapOf(
                "SOOTHE" to SOOTHE,
                "HEALING_CALM" to HEALING_CALM,
                "DEEP_SLEEP" to DEEP_SLEEP,
                "ULTRA_RELAX" to ULTRA_RELAX
            )


            val preferences = application.getSharedPreferences(
                "com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE
            )
            val key = "premiumKey"


            if (!preferences.getBoolean(key, false))  {
                // Ads stop only if they were started and no music mode is active, so turning the
                // fan off while music plays leaves them running.
                if (adManager.isStarted && application.musicMode == MusicMode.MUSIC_OFF) {
                    adManager.stop()
                }
            }


            // The safe call skips the reset when adLoader was never set; the reset is also skipped
            // while music is on.
            if (!application.isMusicOn()) {
                adLoader?.reset()
            }
        }


        // Re-selecting the same sound and speed leaves the player's sounds untouched.
        if (sound != application.soundType || speed != application.fanSpeed) {
            // While music plays only the previous fan sound is removed
            if (!application.isMusicOn()) {
                BedtimeFanPlayer.currentPlayer?.removeAllSounds()
            } else {
                // The key is the old sound's toString followed by the old speed's toString. These
                // values are read here before the assignments below replace them.
                BedtimeFanPlayer.currentPlayer?.removeSound(
                    application.soundType.toString() + application.fanSpeed.toString()
                )
            }
        }
        // From here on the application reports the new sound and speed, and the fragment switch
        // below relies on that.
        application.soundType = sound
        application.fanSpeed = speed
        val SOOTHE = mapOf(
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
            "FIRE_HIGH" to 86
        )
        val HEALING_CALM = mapOf(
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
            "FIRE_HIGH" to 75
        )
        val DEEP_SLEEP = mapOf(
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
            "FIRE_HIGH" to 81
        )
        val ULTRA_RELAX = mapOf(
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
            "FIRE_HIGH" to 88
        )

        val CHOICES = mapOf(
            "SOOTHE" to SOOTHE,
            "HEALING_CALM" to HEALING_CALM,
            "DEEP_SLEEP" to DEEP_SLEEP,
            "ULTRA_RELAX" to ULTRA_RELAX
        )
        val preferences = getSharedPreferences(
            "com.kitefaster.whitenoise.preference_file_key", MODE_PRIVATE
        )
        // Only premium users get the last played sound saved; for others nothing is written.
        if (preferences.getBoolean("premiumKey", false)) {

            val SOOTHE = mapOf(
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
                "FIRE_HIGH" to 86
            )

            val HEALING_CALM = mapOf(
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
                "FIRE_HIGH" to 75
            )
            val DEEP_SLEEP = mapOf(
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
                "FIRE_HIGH" to 81
            )
            val ULTRA_RELAX = mapOf(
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
                "FIRE_HIGH" to 88
            )

            val CHOICES = mapOf(
                "SOOTHE" to SOOTHE,
                "HEALING_CALM" to HEALING_CALM,
                "DEEP_SLEEP" to DEEP_SLEEP,
                "ULTRA_RELAX" to ULTRA_RELAX
            )

            val preferences = getSharedPreferences(
                "com.kitefaster.whitenoise.preference_file_key", MODE_PRIVATE
            )

            val editor = preferences.edit()
            // Stored as the enum's toString, so reading it back needs the same constant name.
            editor.putString("lastPlayedSoundKey", sound.toString())
            editor.apply()
        }
        val title = findViewById<TextView>(R.id.textViewSliderSound)
        // Used as an expression, this when must cover every SoundType2 constant, so adding one
        // forces a new label case here.
        val label: String = when (sound) {
            SoundType2.FAN -> getString(R.string.FAN)
            SoundType2.FIRE -> getString(R.string.FIRE)
            SoundType2.CRICKETS -> getString(R.string.CRICKETS)
            SoundType2.RAIN -> getString(R.string.RAIN)
        }
        title.text = label
        // A true result keeps the existing fragment and only syncs volume. A false result builds a
        // new fragment that matches the stored sound.
        val didSpeedFragmentExist = applySpeedToFragment(speed, sound)
        if (didSpeedFragmentExist) {
            syncSoundVolume()
        } else {
            val transaction = fragmentManager.a()

            // Reads the singleton's soundType, which already equals the sound argument because of
            // the assignment above.
            when (BedtimeFanApplication.getInstance().soundType) {
                SoundType2.FIRE -> {
                    val fireSoundFragment = FireFragment()
                    // Every branch passes the same container id and the same trailing arguments;
                    // only the fragment class differs.
                    transaction.e(R.id.currentlyPlayingLayout, fireSoundFragment, null, 2)
                }

                SoundType2.FAN -> {
                    val fanSoundFragment = FanFragment()
                    transaction.e(R.id.currentlyPlayingLayout, fanSoundFragment, null, 2)
                }

                SoundType2.CRICKETS -> {
                    val cricketSoundFragment = CricketsFragment()
                    transaction.e(R.id.currentlyPlayingLayout, cricketSoundFragment, null, 2)
                }

                SoundType2.RAIN -> {
                    val rainSoundFragment = RainFragment()
                    transaction.e(R.id.currentlyPlayingLayout, rainSoundFragment, null, 2)
                }
            }

            transaction.d()
            // Volume is synced on both paths, and here only after the transaction call, so the new
            // fragment is in place first.
            syncSoundVolume()
        }
        // Buttons and playback state are refreshed last, after the stored values and the fragment
        // reflect the new selection.
        updateSpeedButtons(speed)
        updatePlaybackState()
    }

    /**
     * Calls selectMusic with MUSIC_OFF, then setSoundAndSpeed with the current sound and
     * SPEED_OFF, which takes the ad-stopping branch.
     */
    fun resetPlayback() {
        selectMusic(MusicMode.MUSIC_OFF)
        setSoundAndSpeed(
                BedtimeFanApplication.getInstance().soundType,
                FanSpeed.SPEED_OFF
        )
        // Unlike the reset inside setSoundAndSpeed, this one does not depend on music being off;
        // it is skipped only when adLoader is null.
        adLoader?.reset()
    }


    /**
     * Companion members are static, so they are shared by every MainActivity instance and outlive
     * a single activity while the process lives.
     */
    companion object {
        /**
         * Starts false; nothing in setSoundAndSpeed or resetPlayback reads or changes it.
         */
        var exitRequested = false
        /**
         * Nullable, so every use here goes through a safe call, and a null value makes those
         * resets do nothing.
         */
        var adLoader: AdConfig? = null
        /**
         * lateinit; setSoundAndSpeed reads it on both ad branches and throws if it was never
         * assigned.
         */
        lateinit var adManager: AdManager
        /**
         * Nullable and static, holding a view reference outside any single activity instance.
         */
        var sliderSoundTextView: MaterialTextView? = null
    }
}
