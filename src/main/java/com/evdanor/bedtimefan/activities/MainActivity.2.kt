/*
 * Adds, swaps or stops the music track in the shared sound mix when a music button is chosen,
 * keeping it balanced against the fan sound. selectMusic reads the previous state from the
 * application singleton (musicMode, fanSpeed) and changes BedtimeFanPlayer.mixedPlayer. It uses
 * one SeekBar, R.id.seekBar, as a crossfader between music and fan volume. It tells the companion
 * adManager when playback starts or stops for users without the premium flag, and for premium
 * users it stores the last chosen track. It then writes the new mode back, refreshes the button
 * highlight and updates the playback state.
 */
package com.evdanor.bedtimefan.activities

import android.content.Context
import android.widget.SeekBar

import bedtime.app.core.ads.AdConfig
import bedtime.app.core.ads.AdManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.airbnb.lottie.LottieAnimationView
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.application.BedtimeFanApplication
import com.evdanor.bedtimefan.application.BedtimeFanPlayer
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope

import androidx.appcompat.app.AppCompatActivity

/**
 * Implements CoroutineScope, so this activity is the scope for coroutines it launches.
 */
class MainActivity : AppCompatActivity(), CoroutineScope {
    companion object {
        /**
         * Companion members are shared by every instance of this activity rather than held per
         * screen.
         */
        var buttonSpeedHigh: MaterialTextView? = null
        /**
         * Nullable; selectMusic calls stop() on it with a safe call, so when it is null that step
         * is skipped.
         */
        var adLoader: AdConfig? = null
        /**
         * A lateinit property that only this class can assign. Reading it before assignment throws
         * UninitializedPropertyAccessException, and selectMusic reads it without a guard at the
         * isPlaybackBlocked check for any mode other than MUSIC_OFF.
         */
        lateinit var adManager: AdManager
            private set
    }
    // Dictionary to keep track of sound animations
    private var soundAnimations = mutableMapOf<BedtimeFanApplication.MusicMode, LottieAnimationView>()
    private var isMusicPlaying = false

    private var animationsEnabled = true // Flag to enable or disable animations
    /**
     * FirebaseRemoteConfig.getInstance() returns the shared default instance, so every activity
     * instance holds the same object.
     */
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    private var job: Job? = null

    /**
     * Starts at SPEED_OFF. selectMusic reads the fan state from the application
     * (application.fanSpeed), not from this field.
     */
    private var fanSpeed = BedtimeFanApplication.FanSpeed.SPEED_OFF

    /**
     * mode is the track to play, or MUSIC_OFF to stop music. Until the assignment near the end,
     * application.musicMode still holds the previous mode, and the branches below compare against
     * it to decide what to remove from the mix.
     */
    private fun selectMusic(mode: BedtimeFanApplication.MusicMode) {
        val application = BedtimeFanApplication.getInstance()
        // The same variable holds two volumes in turn: first the music track's volume, then the
        // fan sound's volume inside the let block.
        var volumeLevel = 1.0f

        if (mode != BedtimeFanApplication.MusicMode.MUSIC_OFF) {
            // True only when neither fan nor music was playing before this call, so the
            // playback-start hook fires when sound goes from silent to playing, not on a swap
            // between tracks.
            if (!application.isFanSpeedOn() && !application.isMusicOn()) {
                val higherLeveled = mapOf(
                    "SOOTHE" to mapOf(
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
                    ),
                    "HEALING_CALM" to mapOf(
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
                    ),
                    "DEEP_SLEEP" to mapOf(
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
                    ),
                    "ULTRA_RELAX" to mapOf(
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
                )
                // Retrieve SharedPreferences
                val prefs = application.getSharedPreferences("com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)
                // A missing premiumKey reads as false, so a user with no stored flag is handled as
                // non-premium.
                if (!prefs.getBoolean("premiumKey", false)) {
                    // This hook is the only adManager use in this method that is guarded by
                    // BedtimeFanApplication.isInitialized.
                    if (BedtimeFanApplication.isInitialized) {
                        adManager.onPlaybackStart()
                    }
                }
            }

            // Choosing the track that is already playing skips removal, and addSound below is
            // called again with the same sound.
            if (application.musicMode != mode) {
                // With the fan off the mix holds only music, so all of it is cleared. With the fan
                // on, only the old track, looked up by its enum name, is removed so the fan keeps
                // playing.
                if(!application.isFanSpeedOn()) {
                    BedtimeFanPlayer.mixedPlayer?.removeAllSounds()
                } else {
                    // removing music from the current mixPlayer, only if fan speed is on
                    BedtimeFanPlayer.mixedPlayer?.removeSound(application.musicMode.toString())
                }
            }

            // When playback is blocked, no sound is added. application.musicMode is still set to
            // mode further down and the button is still highlighted.
            if (!adManager.isPlaybackBlocked) {
                val seekBar = findViewById<SeekBar>(R.id.seekBar)
                val progress = seekBar.progress
                val max = seekBar.max

                // With the fan off, the music plays at full volume whatever the slider position.
                if (BedtimeFanApplication.getInstance().isFanSpeedOn()) {
                    // below the middle of the slider the music fades as progress decreases
                    if (progress < max / 2) {
                        // Integer halves are used. With max 100 and progress 20: (50 - 20) / 50 =
                        // 0.6, so the volume is 0.4. At progress 0 the music is silent, and from
                        // the midpoint up it stays at 1.0.
                        volumeLevel = (1 - (max / 2 - progress).toFloat() / (max / 2))
                    } else {
                        volumeLevel = 1.0f
                    }
                }

                // The track is looked up by the enum's string form. If the library has no entry,
                // sound is null: nothing is added and the fan volume is not rebalanced.
                val sound = BedtimeFanPlayer.soundLibrary[mode.toString()]

                sound?.let {
                    // Mix the new sound.
                    BedtimeFanPlayer.mixedPlayer?.addSound(it, true)
                    // The volume is set by the sound's title, so it applies to whatever mix entry
                    // carries that title.
                    BedtimeFanPlayer.mixedPlayer?.updateSoundVolume(it.title, volumeLevel)
                    val seekBarFan = findViewById<SeekBar>(R.id.seekBar)
                    val fanProgress = seekBarFan.progress
                    val fanMax = seekBarFan.max

                    // application.musicMode still holds the previous mode here, so this reads the
                    // music state from before this call.
                    if (BedtimeFanApplication.getInstance().isMusicOn()) {
                        // above the middle of the slider the fan fades as progress increases
                        if (fanProgress > fanMax / 2) {
                            // This mirrors the music fade on the other half of the slider. With
                            // fanMax 100 and fanProgress 80: (80 - 50) / 50 = 0.6, so the fan
                            // plays at 0.4. At or below the midpoint the fan stays at 1.0.
                            volumeLevel = (1 - (fanProgress - fanMax / 2).toFloat() / (fanMax / 2))
                        } else {
                            volumeLevel = 1.0f
                        }
                    } else {
                        volumeLevel = 1.0f
                    }
                    // The key is the two enum names joined with no separator. updateSoundVolume
                    // only reaches a fan sound whose title matches that exact string.
                    val fanSpeedName =
                        application.soundType.toString() + application.fanSpeed.toString();

                    BedtimeFanPlayer.mixedPlayer?.updateSoundVolume(fanSpeedName, volumeLevel)
                }
            }
        } else {
            // Stopping music with the fan off silences everything: the ad loader is stopped, if
            // one is set, and the mixer is paused. With the fan on, only the current music track
            // is dropped.
            if (!application.isFanSpeedOn()) {
                adLoader?.stop()
                BedtimeFanPlayer.mixedPlayer?.pause()
            } else {
                BedtimeFanPlayer.mixedPlayer?.removeSound(application.musicMode.toString())
            }
            // Clearing the mode here happens before the prefs check, so the stored state already
            // reads as off when the stop hook is considered.
            application.musicMode = BedtimeFanApplication.MusicMode.MUSIC_OFF
            val higherLeveled = mapOf(
                "SOOTHE" to mapOf(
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
                ),
                "HEALING_CALM" to mapOf(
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
                ),
                "DEEP_SLEEP" to mapOf(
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
                ),
                "ULTRA_RELAX" to mapOf(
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
            )
            // Retrieve SharedPreferences
            val prefs = application.getSharedPreferences("com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)
            if (!prefs.getBoolean("premiumKey", false)) {
                // The stop hook runs only for non-premium users, only when the ad manager allows
                // it, and only when the fan is off, so playback counts as stopped only when
                // nothing is left playing.
                if (adManager.isStopEnabled && application.fanSpeed == BedtimeFanApplication.FanSpeed.SPEED_OFF) {
                    adManager.onPlaybackStop()
                }
            }
        }

        // Update music mode state in the application
        application.musicMode = mode

        if (mode != BedtimeFanApplication.MusicMode.MUSIC_OFF) {
            val higherLeveled = mapOf(
                "SOOTHE" to mapOf(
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
                ),
                "HEALING_CALM" to mapOf(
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
                ),
                "DEEP_SLEEP" to mapOf(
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
                ),
                "ULTRA_RELAX" to mapOf(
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
            )
            // Retrieve SharedPreferences
            val prefs = getSharedPreferences("com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)

            // Only users with premiumKey set to true get their last track saved. For others,
            // lastPlayedMusicKey keeps whatever value it had before.
            if( prefs.getBoolean("premiumKey", false) ) {
                val lowerLeveled: Map<String, Map<String, Int>> = mapOf(
                    "SOOTHE" to mapOf(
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
                    ),
                    "HEALING_CALM" to mapOf(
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
                    ),
                    "DEEP_SLEEP" to mapOf(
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
                    ),
                    "ULTRA_RELAX" to mapOf(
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
                )
                // This opens the same preferences file that prefs was read from.
                val sharedPreferences = getSharedPreferences("com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()

                // Put the value you want to set
                editor.putString("lastPlayedMusicKey", mode.toString())
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background. Unlike commit(), it reports no success or failure.
                editor.apply()
            }
        }

        // Highlight the corresponding sound button
        highlightSoundButton(application.musicMode)
        // Both refresh calls run after application.musicMode has been set, so they see the new
        // mode, including MUSIC_OFF.
        updatePlaybackState()
    }
}
