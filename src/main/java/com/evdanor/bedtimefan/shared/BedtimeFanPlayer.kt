/*
 * Runs the app's audio as a MideTecPlayer service that mixes one music track with one fan sound.
 * The selection, play states and volume live in state, and the sleep timer lives in timerState.
 * The companion's updateMusic and updateSoundEffect compare a request with state, swap the loaded
 * Sound and write state, then refresh playback, notification, timer and lock. stop and pause
 * snapshot state into pausedState, and play replays that snapshot through the same update
 * functions. startTimer and cancelTimer share one alarm PendingIntent aimed at TimerReceiver.
 * instance, set in onCreate and cleared in releasePlayer, lets receivers and screens reach the
 * running player.
 */
package com.evdanor.bedtimefan.shared

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.updateAndGet
import kotlin.math.min

import com.evdanor.bedtimefan.presentation.timer.TimerReceiver
import com.midetec.sgplayerandroid.ItemType
import com.midetec.sgplayerandroid.MideTecPlayer
import com.midetec.sgplayerandroid.Sound

import java.util.Objects
import java.util.concurrent.ConcurrentLinkedQueue

import studios.slumber.common.Logger

import unnamed.AppPreferences
import unnamed.CricketsSound
import unnamed.FanSpeed
import unnamed.MusicType
import unnamed.NotificationHelper
import unnamed.PlayState
import unnamed.ServiceInitializer as PlayerLazyInitializer
import unnamed.PlayerState
import unnamed.StateFlowFactory
import unnamed.TimerIdle
import unnamed.TimerRunning
import unnamed.TimerState

/** PlayerState is a Java class: the copy its Kotlin callers use, with the fields they name changed. */
private fun PlayerState.copy(
    soundEffect: CricketsSound = this.soundEffect, soundEffectSpeed: FanSpeed = this.soundEffectSpeed,
    music: MusicType = this.music, musicState: PlayState = this.musicState,
    soundEffectState: PlayState = this.soundEffectState, volumeProgress: Int = this.volumeProgress,
) = PlayerState(soundEffect, soundEffectSpeed, music, musicState, soundEffectState, volumeProgress)

class BedtimeFanPlayer : MideTecPlayer() {

    private val preferences: Lazy<AppPreferences> = lazy {
        PlayerLazyInitializer(this).appPreferences()
    }

    private val notificationHelper: Lazy<NotificationHelper> = lazy {
        PlayerLazyInitializer(this).notificationHelper()
    }

    // Invoked in insertion order by releasePlayer. The concurrent queue lets callbacks be added
    // from other threads while it iterates.
    private val releaseCallbacks: ConcurrentLinkedQueue<() -> Unit> = ConcurrentLinkedQueue()

    // Snapshot taken by stop and pause before their states are downgraded. While it is non-null,
    // play replays it, and updateNotification describes it and counts audio as not playing.
    private var pausedState: PlayerState? = null

    // Starts with the box fan at low speed and the soothe track, both STOP, with volume progress
    // 1.
    val state =
        StateFlowFactory.create(
            PlayerState(
                CricketsSound.BOX_FAN,
                FanSpeed.SPEED_LOW,
                MusicType.SOOTHE,
                PlayState.STOP,
                PlayState.STOP,
                1,
            )
        )

    // Stays TimerIdle until startTimer stores a TimerRunning holding its start time and full
    // duration; cancelTimer resets it.
    val timerState =
        StateFlowFactory.create<TimerState>(
            TimerIdle
        )


    // Maps one slider level to a per-sound volume so the two sounds cross-fade around 50: music
    // fades as the level drops below 50, and the effect fades as it rises above 50. Level 20 with
    // music playing gives 1 - 30/50 = 0.4. Level 80 for a playing effect gives 0.4. Level 50, or a
    // sound that is not playing, gives 1.
    private fun getFadeVolume(level: Int, isSoundEffect: Boolean): Float {
        var volume = 0f
        if (!isSoundEffect && state.value.isMusicPlaying() && level < 50) {
            volume = ((50 - level).toFloat() / 50f).toFloat()
        } else if (isSoundEffect && state.value.isSoundEffectPlaying() && level > 50) {
            volume = ((level.toFloat() - 50.toFloat()) / 50f).toFloat()
        }
        return 1f - volume
    }

    override fun onCreate() {
        super.onCreate()
        // Set before initialize, so receivers and the running flow can reach this player from
        // creation onward.
        instance = this
        initialize(this)

        with(preferences.value.prefs) {
            backgroundAudioEnabled = getBoolean("backgroundAudioEnabledKey", false)
        }
    }

    // Removes notification 101, the id updateNotification posts under, and drops the helper's
    // cached notification before the base teardown.
    override fun onDestroy() {
        with(notificationHelper.value) {
            manager.cancel(101)
            notification = null
        }
        super.onDestroy()
    }


    // The base release runs first, then the registered callbacks, then the notification is removed
    // and foreground is stopped. An exception there is logged and skips the rest of the block, but
    // instance is still cleared.
    override fun releasePlayer() {
        super.releasePlayer()
        try {
            for (callback in releaseCallbacks) {
                callback.invoke()
            }
            updateNotification(isAudioPlaying = false, stopForeground = true)
            pausedState = null
        } catch (e: Exception) {
            Logger.logError(e, applicationContext)
        }
        instance = null
    }

    companion object {

        /**
         * Backed by running, so every assignment also emits to running and runningState.
         */
        var instance: BedtimeFanPlayer?
            get() = running.value
            set(value) {
                running.value = value
            }

        /** [instance] as a flow, for the screens that follow the running player's state. */
        @JvmField
        val running = MutableStateFlow<BedtimeFanPlayer?>(null)

        /** The running player's state, null while no player runs. */
        @OptIn(ExperimentalCoroutinesApi::class)
        @JvmField
        val runningState: Flow<PlayerState?> = running.flatMapLatest { it?.state ?: flowOf(null) }

        /**
         * Builds an included, non-premium Sound at full start volume whose file name is the
         * lowercased name plus .mp3. For example, the name Rain would load rain.mp3.
         */
        private fun createSound(duration: Long, name: String): Sound {
            return Sound(
                duration,
                name,
                "",
                startVolume = 1f,
                itemType = ItemType.INCLUDED,
                soundFilename = Objects.requireNonNull(
                    "$name.mp3".lowercase()
                ),
                isPremium = false,
                canCreateLargeBitmap = false,
            )
        }


        /**
         * Does nothing when the track and its play state both already match. Otherwise the current
         * track's Sound is removed by its key and state is written. With faded true, the change
         * stays in state only. With shouldFadeIn false, as play() passes when replaying, the new
         * Sound is added but not started.
         */
        @JvmStatic
        @JvmOverloads
        fun updateMusic(
            player: BedtimeFanPlayer,
            musicType: MusicType,
            playState: PlayState,
            shouldFadeIn: Boolean = true,
            faded: Boolean = false,
        ) {
            val playerState = player.state
            val isEqual =
                musicType == playerState.value.music && playState == playerState.value.musicState

            if (!isEqual) {
                // Remove if already existing
                player.removeSound(playerState.value.music.toString())

                playerState.updateAndGet {
                    it.copy(
                        music = musicType,
                        musicState = playState,
                    )
                }

                if (!faded) {
                    // The session stays active if either this track now plays or the sound effect
                    // still does.
                    if (playState == PlayState.PLAY || playerState.value.isSoundEffectPlaying()) {
                        // startTimer(false) acts only when a timer is already running, so a change
                        // restarts that countdown from now.
                        player.startTimer(false)

                        if (playState == PlayState.PLAY) {
                            val key = musicType.toString()
                            player.addSound(
                                createSound(
                                    musicType.duration,
                                    key
                                ), false
                            )
                            if (shouldFadeIn) {
                                player.setPausedState(null)
                                player.play()
                            }
                        }

                        with(player) {
                            updateNotification(isAudioPlaying = true, shouldFadeIn)
                        }
                    } else {
                        with(player) {
                            // Here shouldFadeIn is passed as stopForeground: true removes the
                            // notification and stops foreground, while false keeps a
                            // non-foreground notification showing the play action.
                            updateNotification(isAudioPlaying = false, shouldFadeIn)
                            cancelTimer()
                            releaseLock()
                        }
                    }
                }
            }
        }

        /**
         * Follows the same flow as updateMusic for the fan sound, which is keyed by getKey(). A
         * change in fan, speed or play state counts as a change. The old key is read before state
         * is written, so the Sound that was loaded is the one removed.
         */
        @JvmStatic
        @JvmOverloads
        fun updateSoundEffect(
            player: BedtimeFanPlayer,
            fanType: CricketsSound,
            fanSpeed: FanSpeed,
            playState: PlayState,
            shouldFadeIn: Boolean = true,
            repeatMode: Int = 0
        ) {
            val playerState = player.state
            if (playerState.value.soundEffect != fanType ||
                playerState.value.soundEffectSpeed != fanSpeed ||
                playerState.value.soundEffectState != playState
            ) {
                player.removeSound(playerState.value.getKey())

                playerState.updateAndGet {
                    it.copy(
                        soundEffect = fanType,
                        soundEffectSpeed = fanSpeed,
                        soundEffectState = playState,
                    )
                }

                // With repeatMode 1 the old Sound is already removed and state updated, but
                // nothing new is loaded, played or notified.
                if (repeatMode == 1) return
                if (playState == PlayState.PLAY) {

                    with(player) {
                        startTimer(false)
                    }

                    // Read after the update, so the key matches the new fan and speed.
                    val key = playerState.value.getKey()
                    player.addSound(
                        createSound(
                            playerState.value.soundEffect.duration,
                            key
                        ),
                        false
                    )

                    if (shouldFadeIn) {
                        player.setPausedState(null)
                        player.play()
                    }

                    with(player) {
                        updateNotification(isAudioPlaying = true, shouldFadeIn)
                    }
                } else {
                    if (shouldFadeIn) {
                        player.setPausedState(null)
                    }
                    // The music now decides what happens next: if it still plays, the notification
                    // stays in its playing form and the timer is kept.
                    val isPlaying = playerState.value.isMusicPlaying()
                    with(player) {
                        updateNotification(isAudioPlaying = isPlaying, shouldFadeIn)
                    }

                    if (!isPlaying) {
                        with(player) {
                            cancelTimer()
                            releaseLock()
                        }
                    }
                }
            }
        }
    }


    // Posts or removes notification 101. With isAudioPlaying null, audio counts as playing only
    // when state says so and no snapshot exists. If not playing and stopForeground is true, it
    // removes the notification and returns. Otherwise it rebuilds the notification.
    fun updateNotification(isAudioPlaying: Boolean? = null, stopForeground: Boolean) {
        val isPlaying = isAudioPlaying ?: (state.value.isPlaying() && pausedState == null)
        if (!isPlaying && stopForeground) {
            stopPlayerForeground()
            with(notificationHelper.value) {
                manager.cancel(101)
                notification = null
            }
            return
        }

        // Describing the snapshot lets a stopped or paused player show what will resume, rather
        // than the downgraded PAUSE state.
        val currentState = pausedState ?: state.value
        val app = application
        val pair = currentState.getDescription(app)
        val title = pair.first ?: ""
        val drawableInt = pair.second

        val notificationHelper = notificationHelper.value

        // The large icon is the description's drawable rendered at its intrinsic size, or null
        // when there is no drawable.
        val image: Bitmap? = drawableInt?.let {
            val drawable = app.getDrawable(drawableInt)
            drawable?.let {
                drawable.toBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    null
                )
            }
        }

        val playAction = notificationHelper.playAction
        val pauseAction = notificationHelper.pauseAction
        val builder = notificationHelper.builder


        Logger.leaveTrace(
            "Notification updated. Title:$title, hasLargeIcon:${image != null} isAudioPlaying:$isPlaying ${
                "" +
                        "Size:${image?.width}X${image?.height}"
            }"
        )

        // Configure builder
        with(builder) {
            setContentTitle(title)
            setLargeIcon(image)

            // Only the first action slot is swapped between pause and play, so repeated updates
            // don't grow the list. An action is appended only when the list is empty and the
            // action is non-null.
            val hasActions = mActions.isNotEmpty()
            if (isPlaying) {
                when {
                    hasActions -> mActions[0] = pauseAction
                    pauseAction != null -> mActions.add(pauseAction)
                }
            } else {
                when {
                    hasActions -> mActions[0] = playAction
                    playAction != null -> mActions.add(playAction)
                }
            }
        }

        // Update notification
        with(notificationHelper) {
            notification = builder.build()
            manager.notify(101, this.notification)
            // Foreground is requested only while playing; a paused notification stays posted but
            // does not promote the service.
            if (isPlaying) {
                startPlayerForeground(101, notification)
            }
        }
    }


    // Applies getFadeVolume's cross-fade to the current music and fan keys, stores the level and
    // refreshes the notification without dropping foreground. Level 70 with both playing leaves
    // music at 1 and sets the fan to 1 - 20/50 = 0.6.
    fun setVolumeLevel(level: Int) {
        val musicType = getFadeVolume(level, false)
        updateSoundVolume(state.value.music.toString(), musicType)

        val fanType = getFadeVolume(level, true)
        updateSoundVolume(state.value.getKey(), fanType)

        state.updateAndGet {
            it.copy(volumeProgress = level)
        }

        updateNotification(stopForeground = false)
    }

    override fun isQueuingEnabled(): Boolean = false

    override fun updateForegroundNotification() = updateNotification(stopForeground = false)

    override fun audioFocusGain() {
        super.audioFocusGain()
        Logger.leaveTrace("Audio focus recovered", appContext = applicationContext)
        // Resumes only while the transient-loss flag is still set. audioFocusLossTransient clears
        // it when nothing was playing or a snapshot already existed, so regaining focus doesn't
        // start audio that was already stopped.
        if (transientFocusLossInProgress) {
            play()
        }
    }

    override fun audioFocusLoss() {
        super.audioFocusLoss()
        Logger.leaveTrace("Audio focus lost", appContext = applicationContext)
        // A permanent loss stops playback; stop keeps a snapshot, so a later play can restore it.
        if (state.value.isPlaying()) {
            stop()
        }
    }

    override fun audioFocusLossTransient() {
        super.audioFocusLossTransient()
        Logger.leaveTrace("Audio focus lost (Transient)", appContext = applicationContext)
        if (state.value.isPlaying()) {
            // An existing snapshot means the player is already stopped or paused, so it isn't
            // paused again.
            if (pausedState == null) {
                pause()
            } else transientFocusLossInProgress = false
        } else transientFocusLossInProgress = false
    }

    override fun stop() {
        // The snapshot is taken before the states are downgraded, so it still holds PLAY for the
        // sounds that were playing.
        setPausedState(state.value.copy())
        super.stop()
        // Unlike pause, stop unloads every Sound; play reloads them from the snapshot.
        removeAllSounds()
        state.updateAndGet {
            // PLAY becomes PAUSE while STOP stays STOP, so state still shows which sounds were
            // active.
            it.copy(
                musicState = if (it.musicState == PlayState.STOP) it.musicState else PlayState.PAUSE,
                soundEffectState = if (it.soundEffectState == PlayState.STOP) it.soundEffectState else PlayState.PAUSE,
            )
        }

        // Stopping also ends the sleep timer and any fade-out already begun.
        cancelTimer()
        updateNotification(stopForeground = false)
    }

    override fun play() {
        // Each sound is replayed with shouldFadeIn false, so the update functions load it without
        // starting it. State now holds PAUSE, so the snapshot's PLAY counts as a change and the
        // Sound is re-added. Volume is then restored and the snapshot cleared, so the recursive
        // call takes the super.play branch.
        pausedState?.let { paused ->
            updateSoundEffect(
                this,
                paused.soundEffect,
                paused.soundEffectSpeed,
                paused.soundEffectState,
                false,
            )
            updateMusic(
                this, paused.music, paused.musicState, false,
            )
            setVolumeLevel(paused.volumeProgress)
            setPausedState(null)
            play()
            return
        }

        super.play()
        updateNotification(stopForeground = false)
    }

    override fun pause(fade: Boolean) {
        // Same snapshot and downgrade as stop, but the loaded Sounds stay in place and fade is
        // forwarded to the base pause.
        setPausedState(state.value.copy())
        super.pause(fade)
        state.updateAndGet {
            it.copy(
                musicState = if (it.musicState == PlayState.STOP) it.musicState else PlayState.PAUSE,
                soundEffectState = if (it.soundEffectState == PlayState.STOP) it.soundEffectState else PlayState.PAUSE
            )
        }
        cancelTimer()
        updateNotification(stopForeground = false)
    }

    fun setPausedState(ps: PlayerState?) {
        pausedState = ps
    }


    // Does nothing unless a timer is already running or force is true. The alarm fires when the
    // fade should begin: the total minus the smaller of 10% of the total and 1 hour. The default
    // 10 hours gives an alarm at 9 hours. A 30-minute timer gives an alarm at 27 minutes, and
    // TimerReceiver's 3-minute fade then ends at the chosen time.
    fun startTimer(force: Boolean) {
        try {
            if (timerState.value !is TimerRunning && !force) return
            val manager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager?
            Logger.leaveTrace("Start Timer", appContext = this)

            // Fetch timer duration configured by the user
            val endTimerDurationMillis: Long =
                preferences.value.prefs.getLong(
                    "timerDurationValueKey",
                    1000L * 60L * 60L * 10L, // default 10 hrs
                )
            var durationMillis: Long =
                min(
                    (endTimerDurationMillis * 0.1).toLong(),
                    1000L * 60L * 60L,
                ) // either 10 percent or 1 hr

            durationMillis =
                endTimerDurationMillis - durationMillis
            if (manager != null) {
                // Fire the alarm when the fade-out should begin
                val timerEndMillis: Long = System.currentTimeMillis() + durationMillis
                val intent = Intent(applicationContext, TimerReceiver::class.java)
                // Uses the same request code and intent as cancelTimer, so the cancel there
                // matches this alarm, and rescheduling replaces the earlier alarm.
                val pendingIntent =
                    PendingIntent.getBroadcast(
                        applicationContext, 6325641, intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                manager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    timerEndMillis,
                    pendingIntent,
                )
            }

            // State is set even when no AlarmManager is available. An exception above is logged
            // and leaves timerState unchanged.
            timerState.updateAndGet {
                TimerRunning(System.currentTimeMillis(), endTimerDurationMillis)
            }
        } catch (e: Exception) {
            Logger.logError(e, applicationContext)
        }
    }


    // Cancels the alarm by rebuilding the PendingIntent that startTimer used, stops any fade-out
    // already begun on the running player, and sets TimerIdle.
    fun cancelTimer() {
        val manager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager?
        if (manager != null) {
            val intent = Intent(applicationContext, TimerReceiver::class.java)
            val pendingIntent =
                PendingIntent.getBroadcast(
                    applicationContext, 6325641, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            manager.cancel(pendingIntent)
        }
        instance?.cancelSlowFadeOut()
        timerState.updateAndGet {
            TimerIdle
        }
    }

    // Toggling off uses stop rather than pause, so all Sounds are unloaded and play restores them
    // from the snapshot.
    override fun togglePlayPause() {
        if (state.value.isPlaying()) {
            stop()
        } else {
            play()
        }
    }
}
