/*
 * Drives the player service under Robolectric through its outside controls: media buttons, the
 * notification's action, the media session, headphone unplug, audio focus, and the sleep timer
 * from its dialog through the alarm to the fade-out. playFan puts the low-speed box fan into the
 * play state. Each step is followed by idle() so posted work runs before the asserts read the
 * state flow, the BASS channels and notification 101. The player is released after each test.
 */
package com.evdanor.bedtimefan.shared

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.presentation.notification.SoundControlReceiver
import com.un4seen.bass.BASS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import unnamed.AppPreferences
import unnamed.CricketsSound
import unnamed.FanSpeed
import unnamed.PlayState
import unnamed.TimerDialogFragment
import unnamed.TimerIdle
import unnamed.TimerRunning
import unnamed.idle

@RunWith(RobolectricTestRunner::class)
class BedtimeFanPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new service for each test, since JUnit builds a fresh test instance per method.
     */
    private val player = Robolectric.buildService(BedtimeFanPlayer::class.java).create().get()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    @After
    fun release() = player.releasePlayer()

    private fun playFan() {
        BedtimeFanPlayer.updateSoundEffect(player, CricketsSound.BOX_FAN, FanSpeed.SPEED_LOW, PlayState.PLAY)
        idle()
    }

    private fun fanState() = player.state.value.soundEffectState

    /**
     * The id the player posts its notification under, also checked as its foreground id.
     */
    private fun notification() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(101)

    private fun mediaButton(action: Int, key: Int) =
        Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(action, key))

    @Test
    fun mediaButtonsAndTheNotificationPauseAndPlayTheRunningPlayer() {
        playFan()
        assertSame(player, BedtimeFanPlayer.instance)
        // Sounds are keyed by name and speed.
        val stream = player.sounds.getValue("BOX_FAN_SPEED_LOW").soundStream
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(stream))
        assertEquals("Pause", notification().actions[0].title)
        assertEquals(101, shadowOf(player).lastForegroundNotificationId)

        // The key event reaches SoundControlReceiver by explicit class, like a media button
        // broadcast.
        app.sendBroadcast(mediaButton(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE).setClass(app, SoundControlReceiver::class.java))
        idle()
        assertEquals(PlayState.PAUSE, fanState())
        assertFalse(player.isAudioPlaying())
        // Pausing frees the BASS stream, so asking its old handle for a length gives -1.
        assertEquals(-1L, BASS.BASS_ChannelGetLength(stream, 0))
        assertEquals("Play", notification().actions[0].title)

        // The first notification action flips between Pause and Play and sends the matching
        // command.
        notification().actions[0].actionIntent.send()
        idle()
        assertEquals(PlayState.PLAY, fanState())
        assertTrue(player.isAudioPlaying())
        assertEquals("Pause", notification().actions[0].title)

        // the media session's buttons, as the system hands them to the session
        fun sessionButton(key: Int) = MediaSession::class.java
            .getDeclaredMethod("dispatchMediaButton", RemoteUserInfo::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(player.mediaSession!!.mediaSession, RemoteUserInfo("android", 0, 1000), mediaButton(KeyEvent.ACTION_UP, key))
        // Reflection calls MediaSession's hidden dispatchMediaButton, the path the system takes,
        // with a caller from the android package.
        sessionButton(KeyEvent.KEYCODE_MEDIA_PAUSE)
        idle()
        assertEquals(PlayState.PAUSE, fanState())
        assertFalse(player.isAudioPlaying())
        // a headset's single play/pause button
        sessionButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        idle()
        assertEquals(PlayState.PLAY, fanState())
    }

    @Test
    fun unpluggedHeadphonesAndLostAudioFocusPauseAndRegainedFocusResumes() {
        playFan()
        // The broadcast the system sends when headphones are unplugged.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()
        assertEquals(PlayState.PAUSE, fanState())

        player.play()
        idle()
        // The listener from the player's last focus request, called directly as the system would.
        val focus = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        // A transient loss pauses and a gain resumes, while a permanent loss pauses and stays
        // paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        idle()
        assertEquals(PlayState.PAUSE, fanState())
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        idle()
        assertEquals(PlayState.PLAY, fanState())
        assertTrue(player.isAudioPlaying())
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        idle()
        assertEquals(PlayState.PAUSE, fanState())
        assertFalse(player.isAudioPlaying())
    }

    /**
     * Opens the timer dialog, sets its hour and minute pickers, presses set, and idles after
     * showing and after the click.
     */
    private fun setTimer(activity: FragmentActivity, hours: Int, minutes: Int) {
        TimerDialogFragment().show(activity.supportFragmentManager, "timer")
        idle()
        val view = (activity.supportFragmentManager.findFragmentByTag("timer") as TimerDialogFragment).requireView()
        view.findViewById<NumberPicker>(R.id.timerHoursPicker)!!.value = hours
        view.findViewById<NumberPicker>(R.id.timerMinutesPicker)!!.value = minutes
        view.findViewById<View>(R.id.timerSetButton)!!.performClick()
        idle()
    }

    @Test
    fun theTimerDialogArmsTheAlarmForTheDurationLessTheFadeAndZeroCancelsIt() {
        playFan()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        setTimer(activity, 0, 30)
        // Without exact-alarm permission, the dialog sends the user to the system setting and arms
        // no alarm.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).nextStartedActivity.action)
        assertNull(alarms.peekNextScheduledAlarm())

        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val activity2 = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        setTimer(activity2, 0, 30)
        val alarm = alarms.peekNextScheduledAlarm()!!
        // A 30-minute timer arms the alarm about 27 minutes out, 3 minutes short for the fade,
        // with 5 seconds of slack.
        assertEquals(27 * 60000.0, (alarm.triggerAtMs - System.currentTimeMillis()).toDouble(), 5000.0)
        // The running state and the stored preference both keep the full 30 minutes.
        assertEquals(30 * 60000L, (player.timerState.value as TimerRunning).duration)
        assertEquals(30 * 60000L, AppPreferences(app).prefs.getLong("timerDurationValueKey", 0))

        // Zero hours and zero minutes cancel the alarm and return the timer to idle.
        setTimer(activity2, 0, 0)
        assertNull(alarms.peekNextScheduledAlarm())
        assertSame(TimerIdle, player.timerState.value)
    }

    @Test
    fun theAlarmFadesOutAndStopsTheRunningPlayer() {
        // Stored first, so the timer started below lasts one minute.
        AppPreferences(app).prefs.edit().putLong("timerDurationValueKey", 60000L).commit()
        playFan()
        player.startTimer(true)
        val sound = player.sounds.getValue("BOX_FAN_SPEED_LOW")

        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        idle(3000)
        // 3 s into the fade, the volume is about half.
        assertTrue(sound.slowFadeoutActive)
        assertEquals(0.5f, BASS.FloatValue().also { BASS.BASS_ChannelGetAttribute(sound.soundStream, BASS.BASS_ATTRIB_VOL, it) }.value, 0.05f)

        // By 6.1 s the fade has ended: the fan is paused, the timer idle, and the notification
        // offers Play.
        idle(3100)
        assertEquals(PlayState.PAUSE, fanState())
        assertFalse(player.isAudioPlaying())
        assertSame(TimerIdle, player.timerState.value)
        assertEquals("Play", notification().actions[0].title)
    }
}
