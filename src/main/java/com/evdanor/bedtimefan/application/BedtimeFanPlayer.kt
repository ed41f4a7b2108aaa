/*
 * A sound-player service built on MideTecPlayer that adds app-specific state handling, broadcasts
 * and a foreground notification. Play and pause are passed to the base player and then announced
 * as local broadcasts, and audio-focus callbacks pause and resume playback through the
 * resumeOnAudioFocus flag. The foreground notification lives as long as notificationHelper is
 * non-null: it is created only while audio plays, rebuilt on every later update and dropped by
 * removeForeground. Its text comes from updateNotificationSubtitle, which reads the mix count and
 * the application's music, sound and speed settings. initializeAudioFiles fills the shared
 * soundLibrary with twelve noise and four music sounds.
 */
package com.evdanor.bedtimefan.application

import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.shared.core.helpers.NotificationHelper
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.activities.MainActivity
import com.evdanor.bedtimefan.application.BedtimeFanApplication.FanSpeed
import com.evdanor.bedtimefan.application.BedtimeFanApplication.MusicMode
import com.midetec.sgplayerandroid.ItemType
import com.midetec.sgplayerandroid.ShutdownProtector
import com.midetec.sgplayerandroid.MideTecPlayer
import com.midetec.sgplayerandroid.Sound
import com.midetec.sgplayerandroid.SoundType

class BedtimeFanPlayer : MideTecPlayer() {

    /**
     * Resets the application to music off, the fan sound and speed off before delegating to the
     * base class. The unbind is guarded by isPremium, and the flag is cleared right after it, so a
     * second removal does not unbind the connection again.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.i("BedtimeFanPlayer", "onTaskRemoved")
        BedtimeFanApplication.getInstance().apply {
            musicMode = MusicMode.MUSIC_OFF
            soundType = BedtimeFanApplication.SoundType.FAN
            fanSpeed = FanSpeed.SPEED_OFF
            if (isPremium) {
                unbindService(serviceConnection)
                isPremium = false
            }
            MainActivity.adConfig?.removeView()
        }
        super.onTaskRemoved(rootIntent)
    }

    override fun audioFocusGain() {
        super.audioFocusGain()
        // Resumes only when focus was lost transiently. Clearing the flag means a later focus gain
        // without a preceding transient loss will not start playback.
        if (resumeOnAudioFocus) {
            play()
            resumeOnAudioFocus = false
        }
    }

    override fun audioFocusLossTransient() {
        super.audioFocusLossTransient()
        // This calls the overridden pause below, so listeners also receive the pause broadcast.
        // The flag is set afterwards to mark this pause as one to undo on regain.
        pause()
        resumeOnAudioFocus = true
    }

    override fun audioFocusLoss() {
        super.audioFocusLoss()
        // Permanent loss does not pause here. It only broadcasts the stop-all action to listeners
        // in the same process.
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        val intent = Intent("kStopAllAudio")
        localBroadcastManager.sendBroadcast(intent)
    }

    override fun pause() {
        // The base player is paused first, and only then is the change announced, so listeners see
        // the new state. Local broadcasts reach only receivers inside this app.
        super.pause()
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        val intent = Intent("kMediaPause")
        localBroadcastManager.sendBroadcast(intent)
    }

    override fun play() {
        super.play()
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        val intent = Intent("kMediaPlay")
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Overrides tracking with a log line only; the base implementation is not called.
     */
    override fun trackAudio(sound: Sound, position: Int) {
        Log.i("BedtimeFanPlayer", "Tracking Audio: ${sound.trackingTitle}, ${sound.trackProgressSeconds}")
    }

    /**
     * Non-null exactly while this service holds a foreground notification; removeForeground resets
     * it to null.
     */
    var notificationHelper: NotificationHelper? = null

    override fun updateForegroundNotification(state: Boolean?) {
        // A null state falls back to isAudioPlaying. Example: with state null, audio playing and
        // no helper, a new notification is created with id 101. With audio stopped, nothing is
        // created.
        val stateToUse = state ?: isAudioPlaying
        if (notificationHelper == null) {
            //no notification, if there is audio make a fresh notification
            if (stateToUse) {
                Log.d("BedtimeFanPlayer", "Creating new foreground notification")
                notificationHelper = NotificationHelper(applicationContext)
                updateNotificationSubtitle(notificationHelper)
                ShutdownProtector.startForeground(this, 101, notificationHelper?.build(stateToUse))
            } else {
                Log.d("BedtimeFanPlayer", "NOT Creating new foreground notification")
            }
        } else {
            //have a notification update
            Log.d("BedtimeFanPlayer", "Updating foreground notification")
            updateNotificationSubtitle(notificationHelper)
            ShutdownProtector.startForeground(this, 101, notificationHelper?.build(stateToUse))
        }
    }

    override fun removeForeground() {
        // With no helper, nothing is stopped. Once the helper is cleared, the next update creates
        // a fresh notification, but only if audio is playing.
        if (notificationHelper != null) {
            stopForeground(true)
            notificationHelper = null
        }
    }

    fun updateNotificationSubtitle(notificationHelper: NotificationHelper?) {
        val app = BedtimeFanApplication.getInstance()

        // Chooses the notification text. More than one sound in the mix gives the custom mix title
        // with an empty subtitle. Exactly one sound with music on gives the sleep-music title and
        // the mode as subtitle. Every other case, including a count of 0, gives the sound type as
        // title and the fan speed as subtitle.
        if (soundMixCount > 1) {
            notificationHelper?.apply {
                title = customMixTitle
                subtitle = ""
            }
        } else if (soundMixCount == 1 && app.isMusicOn) {
            notificationHelper?.apply {
                title = getString(R.string.SLEEP_MUSIC)
                when (app.musicMode) {
                    MusicMode.MUSIC_OFF -> {
                        notificationHelper?.apply {

                            subtitle = ""
                        }
                    }
                    MusicMode.MUSIC_ULTRA_RELAX -> {
                        notificationHelper?.apply {

                            subtitle = app.getString(R.string.SLEEP_MUSIC_ULTRA_RELAX)
                        }
                    }
                    MusicMode.MUSIC_HEALING_CALM -> {
                        notificationHelper?.apply {

                            subtitle = app.getString(R.string.SLEEP_MUSIC_HEALING_CALM)
                        }
                    }
                    MusicMode.MUSIC_DEEP_SLEEP -> {
                        notificationHelper?.apply {

                            subtitle = app.getString(R.string.SLEEP_MUSIC_DEEP_SLEEP)
                        }
                    }
                    MusicMode.MUSIC_SOOTHE -> {
                        notificationHelper?.apply {

                            subtitle = app.getString(R.string.SLEEP_MUSIC_SOOTHE)
                        }
                    }
                }
            }
        } else {
            notificationHelper?.apply {

                // These when blocks are expressions, so they must cover every enum constant.
                // Adding a constant to SoundType or FanSpeed requires a branch here.
                val sound = when (app.soundType) {
                    BedtimeFanApplication.SoundType.FAN -> app.getString(R.string.FAN)
                    BedtimeFanApplication.SoundType.FIRE -> app.getString(R.string.FIRE)
                    BedtimeFanApplication.SoundType.RAIN -> app.getString(R.string.RAIN)
                    BedtimeFanApplication.SoundType.CRICKETS -> app.getString(R.string.CRICKETS)
                }

                val speed = when (app.fanSpeed) {
                    FanSpeed.SPEED_OFF -> app.getString(R.string.CONTROL_OFF)
                    FanSpeed.SPEED_LOW -> app.getString(R.string.LO_MODE_TITLE)
                    FanSpeed.SPEED_MED -> app.getString(R.string.MED_MODE_TITLE)
                    FanSpeed.SPEED_HIGH -> app.getString(R.string.HI_MODE_TITLE)
                }

                title = sound
                subtitle = speed
            }
        }
    }

    /**
     * Shared by every instance of the class. SoundControlReceiver reads currentPlayer and acts
     * only when it is non-null.
     */
    companion object {
        val instance: BedtimeFanPlayer? = null
        var currentPlayer: MideTecPlayer? = null
        /**
         * Keyed by the same string passed as each Sound's second argument. Calling
         * initializeAudioFiles again overwrites entries under the same keys rather than adding
         * duplicates.
         */
        var soundLibrary = mutableMapOf<String, Sound>()
    }

    /**
     * Keeps this English default until onCreate replaces it with the localized string resource.
     */
    var customMixTitle: String = "Custom Mix"

    override fun onCreate() {
        super.onCreate()
        initialize(this)
        // Set after initialize(this) returns, so anything the base initialisation shows before
        // this line still uses the default title.
        customMixTitle = getString(R.string.CUSTOM_MIX_TITLE)
    }

    var resumeOnAudioFocus = false

    /**
     * Registers four sound families (fan, rain, crickets, fire), each at low, medium and high, as
     * NOISE. After them come four MUSIC tracks. The first constructor argument runs from 0 to 15
     * in registration order, and each asset is an mp3 file except the medium and high crickets,
     * which are wav files.
     */
    override fun initializeAudioFiles() {
        val fanSpeedLow = Sound(0,
                "FANSPEED_LOW",
                getString(R.string.FAN),
                "Fan low",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "fanspeed_low.mp3")

        soundLibrary.put("FANSPEED_LOW", fanSpeedLow)

        val fanSpeedMed = Sound(1,
                "FANSPEED_MED",
                getString(R.string.FAN),
                "Fan medium",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "fanspeed_med.mp3")

        soundLibrary.put("FANSPEED_MED", fanSpeedMed)

        val fanSpeedHi = Sound(2,
                "FANSPEED_HI",
                getString(R.string.FAN),
                "Fan high",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "fanspeed_hi.mp3")

        soundLibrary.put("FANSPEED_HI", fanSpeedHi)

        val rainSpeedLow = Sound(3,
                "RAINSPEED_LOW",
                getString(R.string.RAIN),
                "Rain low",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "rainspeed_low.mp3")
        soundLibrary.put("RAINSPEED_LOW", rainSpeedLow)

        val rainSpeedMed = Sound(4,
                "RAINSPEED_MED",
                getString(R.string.RAIN),
                "Rain medium",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "rainspeed_med.mp3")
        soundLibrary.put("RAINSPEED_MED", rainSpeedMed)

        val rainSpeedHi = Sound(5,
                "RAINSPEED_HI",
                getString(R.string.RAIN),
                "Rain high",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "rainspeed_hi.mp3")
        soundLibrary.put("RAINSPEED_HI", rainSpeedHi)

        val cricketsSpeedLow = Sound(6,
                "CRICKETSSPEED_LOW",
                getString(R.string.CRICKETS),
                "Crickets low",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "cricketsspeed_low.mp3")
        soundLibrary.put("CRICKETSSPEED_LOW", cricketsSpeedLow)

        val cricketsSpeedMed = Sound(7,
                "CRICKETSSPEED_MED",
                getString(R.string.CRICKETS),
                "Crickets medium",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "cricketsspeed_med.wav")
        soundLibrary.put("CRICKETSSPEED_MED", cricketsSpeedMed)

        val cricketsSpeedHi = Sound(8,
                "CRICKETSSPEED_HI",
                getString(R.string.CRICKETS),
                "Crickets high",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "cricketsspeed_hi.wav")
        soundLibrary.put("CRICKETSSPEED_HI", cricketsSpeedHi)

        val fireSpeedLow = Sound(9,
                "FIRESPEED_LOW",
                getString(R.string.FIRE),
                "Fire low",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "firespeed_low.mp3")
        soundLibrary.put("FIRESPEED_LOW", fireSpeedLow)

        val fireSpeedMed = Sound(10,
                "FIRESPEED_MED",
                getString(R.string.FIRE),
                "Fire medium",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "firespeed_med.mp3")
        soundLibrary.put("FIRESPEED_MED", fireSpeedMed)

        val fireSpeedHi = Sound(11,
                "FIRESPEED_HI",
                getString(R.string.FIRE),
                "Fire high",
                false,
                0,
                SoundType.NOISE,
                100,
                ItemType.INCLUDED,
                0f,
                "firespeed_hi.mp3")
        soundLibrary.put("FIRESPEED_HI", fireSpeedHi)

        // The music entries are stored with index assignment, which has the same effect as the put
        // calls above. The fifth argument is true for healing calm, deep sleep and ultra relax,
        // and false for every other entry.
        val soothe = Sound(12,
                "SOOTHE",
                getString(R.string.SLEEP_MUSIC_SOOTHE),
                "Soothe",
                false,
                0,
                SoundType.MUSIC,
                100,
                ItemType.INCLUDED,
                0f,
                "soothe.mp3")
        soundLibrary["SOOTHE"] = soothe

        val healingCalm = Sound(13,
                "HEALING_CALM",
                getString(R.string.SLEEP_MUSIC_HEALING_CALM),
                "Healing Calm",
                true,
                0,
                SoundType.MUSIC,
                100,
                ItemType.INCLUDED,
                0f,
                "healing_calm.mp3")
        soundLibrary["HEALING_CALM"] = healingCalm

        val deepSleep = Sound(14,
                "DEEP_SLEEP",
                getString(R.string.SLEEP_MUSIC_DEEP_SLEEP),
                "Deep Sleep",
                true,
                0,
                SoundType.MUSIC,
                100,
                ItemType.INCLUDED,
                0f,
                "deep_sleep.mp3")
        soundLibrary["DEEP_SLEEP"] = deepSleep

        val ultraRelax = Sound(15,
                "ULTRA_RELAX",
                getString(R.string.SLEEP_MUSIC_ULTRA_RELAX),
                "Ultra Relax",
                true,
                0,
                SoundType.MUSIC,
                100,
                ItemType.INCLUDED,
                0f,
                "ultra_relax.mp3")
        soundLibrary["ULTRA_RELAX"] = ultraRelax
    }
}
