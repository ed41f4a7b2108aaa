/*
 * Tests the base player through a subclass that initializes itself on create, turns queuing off
 * and toggles by whether audio plays. One test follows a two-second file through fade-in, a volume
 * change, looping, pause, resume and stop. The other shows that a missing file opens no stream and
 * cannot play.
 */
package com.midetec.sgplayerandroid

import android.app.Application
import android.support.v4.media.session.PlaybackStateCompat
import com.un4seen.bass.BASS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import unnamed.idle

/** The app's player is not in the build yet: a minimal one, started as the app starts its own. */
class TestPlayer : MideTecPlayer() {
    override fun onCreate() {
        super.onCreate()
        initialize(this)
    }

    override fun isQueuingEnabled() = false

    override fun togglePlayPause() = if (isAudioPlaying()) pause() else play()
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MideTecPlayerTest {
    private val player = Robolectric.buildService(TestPlayer::class.java).create().get()

    @After
    fun release() = player.releasePlayer()

    /**
     * Builds a Sound with start volume 0.8. For a positive length it writes seconds ×
     * BYTES_PER_SECOND bytes under filesDir/sounds; for 0 it writes no file.
     */
    private fun sound(file: String, seconds: Int = 0) = Sound(
        1, "Rain", soundFilename = file, downloadProgress = 100, startVolume = 0.8f, canCreateLargeBitmap = false
    ).also {
        if (seconds > 0) File(player.filesDir, "sounds/$file").apply { parentFile!!.mkdirs() }
            .writeBytes(ByteArray(seconds * BASS.BYTES_PER_SECOND))
    }

    private fun volume(stream: Int) =
        BASS.FloatValue().also { BASS.BASS_ChannelGetAttribute(stream, BASS.BASS_ATTRIB_VOL, it) }.value

    private fun sessionState() = player.mediaSession!!.controller.playbackState.state

    @Test
    fun addedSoundPlaysFadesInLoopsChangesVolumePausesAndStops() {
        val sound = sound("rain.mp3", seconds = 2)
        player.addSound(sound, false)
        player.play()
        val stream = sound.soundStream
        assertTrue(player.isAudioPlaying())
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(stream))
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState())
        // The fade-in starts at 0 and reaches the start volume 0.8: 0.4 by 300 ms, full by 1000
        // ms.
        assertEquals(0f, volume(stream), 0.01f)
        idle(300)
        assertEquals(0.4f, volume(stream), 0.05f)
        idle(700)
        assertEquals(0.8f, volume(stream), 0.01f)

        // past the 2 s end the fan sound loops on
        assertTrue(player.updateSoundVolume("Rain", 0.3f))
        idle(1500)
        assertEquals(0.3f, volume(stream), 0.01f)
        // After 300 + 700 + 1500 = 2500 ms the 2 s file has looped once and sits at 0.5 s.
        assertEquals(1, sound.loopCount)
        assertTrue(sound.isPlaying)
        assertEquals(BASS.BYTES_PER_SECOND / 2L, BASS.BASS_ChannelGetPosition(stream, 0))

        player.pause()
        // isPlaying is still true right after pause; the channel is paused 700 ms later.
        assertTrue(sound.isPlaying)
        idle(700)
        assertEquals(BASS.BASS_ACTIVE_PAUSED, BASS.BASS_ChannelIsActive(stream))
        assertFalse(player.isAudioPlaying())
        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState())

        player.play()
        idle(700)
        assertEquals(BASS.BYTES_PER_SECOND * 9 / 5L, BASS.BASS_ChannelGetPosition(stream, 0))
        // Resuming keeps the changed volume 0.3, not the start volume 0.8.
        assertEquals(0.3f, volume(stream), 0.01f)

        player.stop()
        idle(700)
        // Stop frees the stream: the handle resets to 0 and the old one reports a length of -1.
        assertEquals(0, sound.soundStream)
        assertEquals(-1L, BASS.BASS_ChannelGetLength(stream, 0))
        assertFalse(player.isAudioPlaying())
        assertEquals(PlaybackStateCompat.STATE_STOPPED, sessionState())
    }

    @Test
    fun missingSoundFileOpensNoStream() {
        val sound = sound("missing.mp3")
        player.addSound(sound, true)
        // The failed open leaves BASS's file-open error and a zero handle, so play() returns
        // false.
        assertEquals(BASS.BASS_ERROR_FILEOPEN, BASS.BASS_ErrorGetCode())
        assertEquals(0, sound.soundStream)
        assertFalse(sound.play())
        assertFalse(player.isAudioPlaying())
    }
}
