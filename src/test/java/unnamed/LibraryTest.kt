package unnamed

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.evdanor.bedtimefan.shared.model.UISoundEffect
import com.un4seen.bass.BASS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import studios.slumber.common.CommonGlobal
import studios.slumber.common.purchases.domain.AcquiredItem
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val preferences = AppPreferences(app)
    private val player = Robolectric.buildService(BedtimeFanPlayer::class.java).create().get()
    private lateinit var activity: AppCompatActivity
    private lateinit var library: LibraryViewModel

    @Before
    fun start() {
        CommonGlobal.hasFullAccess = false
        CommonGlobal.setAcquiredItems(emptySet())
        // Robolectric makes an Application per test; the lifecycle factory would keep the first one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        library = ViewModelProvider(activity)[LibraryViewModel::class.java]
        library.libraryLazy.value.observeForever {}
        loadPurchases()
    }

    @After
    fun release() = player.releasePlayer()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The activity's purchases, from the app's own repository (nothing bought, rewards in force). */
    private fun loadPurchases() {
        ViewModelProvider(activity, ActivityScopes.of(activity))[PurchaseViewModel::class.java].apply {
            acquiredItems.observeForever {}
            loadAcquiredItems()
        }
        idle()
    }

    private fun list() = library.libraryLazy.value.value!!

    private fun effect(sound: CricketsSound, speed: FanSpeed) =
        list().filterIsInstance<UISoundEffect>().single { it.soundEffect == sound && it.fanSpeed == speed }

    private fun music(type: MusicType) = list().filterIsInstance<UIMusic>().single { it.type == type }

    private fun playing(key: String) = player.sounds[key]?.let { BASS.BASS_ChannelIsActive(it.soundStream) == BASS.BASS_ACTIVE_PLAYING } == true

    private fun select(track: Event2): TrackSelectionResult = library.selectTrack(track, false).also { idle() }

    @Test
    fun theLibraryShowsEachSoundAndMusicWithItsLockAndARewardOpensOne() {
        val titles = list().filterIsInstance<UILibrarySection>().map { it.title }
        assertEquals(listOf("Fan", "Nature", "Music", "More Sounds"), titles)
        assertEquals(8, list().filterIsInstance<UISoundEffect>().count { !it.isLocked })
        assertTrue(effect(CricketsSound.RAIN, FanSpeed.SPEED_LOW).isLocked)
        assertEquals(R.drawable.crown, effect(CricketsSound.RAIN, FanSpeed.SPEED_LOW).stateIcon)
        assertTrue(music(MusicType.SOOTHE).isLocked)

        // An earned reward stores the unlock time; the purchases then hold the item for 24 hours.
        preferences.recordUnlockTime(RewardedItems.rain.identifier)
        loadPurchases()
        assertFalse(effect(CricketsSound.RAIN, FanSpeed.SPEED_HI).isLocked)
        assertTrue(effect(CricketsSound.FIRE, FanSpeed.SPEED_HI).isLocked)
    }

    @Test
    fun aFreeFanPlaysAtTheSelectedSpeedAfterTheAdGate() {
        val fan = effect(CricketsSound.BOX_FAN, FanSpeed.SPEED_MED)
        // Unpaid and idle: an ad comes first and the fan waits for it.
        assertEquals(ShowAdResult, select(fan))
        assertEquals(listOf(fan), library.pendingTracks)
        assertFalse(playing("BOX_FAN_SPEED_MED"))

        assertEquals(PlayResult, library.selectTrack(library.pendingTracks.single(), true).also { idle() })
        assertTrue(playing("BOX_FAN_SPEED_MED"))
        assertEquals(CricketsSound.BOX_FAN, preferences.getLastPlayedSound())
        assertEquals(FanSpeed.SPEED_MED, preferences.getLastPlayedSoundSpeed())
        assertEquals(R.drawable.selected_box_fan, effect(CricketsSound.BOX_FAN, FanSpeed.SPEED_MED).iconRes)
        assertEquals(R.drawable.ic_pause, effect(CricketsSound.BOX_FAN, FanSpeed.SPEED_MED).stateIcon)
    }

    @Test
    fun musicMixesWithTheFanAtTheDefaultThenTheStoredVolume() {
        library.selectTrack(effect(CricketsSound.BOX_FAN, FanSpeed.SPEED_LOW), true)
        preferences.recordUnlockTime(RewardedItems.soothe.identifier)
        loadPurchases()

        // With the fan playing no ad comes; the mix starts at the table's default, 70.
        assertEquals(PlayResult, select(music(MusicType.SOOTHE)))
        assertTrue(playing("SOOTHE") && playing("BOX_FAN_SPEED_LOW"))
        assertEquals(70, player.state.value.volumeProgress)
        assertEquals(0.6f, player.sounds.getValue("BOX_FAN_SPEED_LOW").volume, 0.001f)
        assertEquals(1f, player.sounds.getValue("SOOTHE").volume, 0.001f)

        library.setVolume(30)
        assertEquals(30, preferences.prefs.getInt("SOOTHEBOX_FAN_LOW", 0))
        assertEquals(1f, player.sounds.getValue("BOX_FAN_SPEED_LOW").volume, 0.001f)
        assertEquals(0.6f, player.sounds.getValue("SOOTHE").volume, 0.001f)
    }

    @Test
    fun aLockedTrackIsRefusedWhileUnpaid() {
        val fire = effect(CricketsSound.FIRE, FanSpeed.SPEED_LOW)
        assertTrue((select(fire) as BlockedResult).track == fire)
        assertTrue((select(music(MusicType.DEEP_SLEEP)) as BlockedResult).track is UIMusic)
        assertFalse(player.state.value.isPlaying())
        assertNull(player.sounds["FIRE_SPEED_LOW"])
    }

    @Test
    fun fullAccessOpensTheMusicButNotTheSeparatelySoldTracks() {
        CommonGlobal.setAcquiredItems(setOf(AcquiredItem.FullAccess))
        idle()
        assertFalse(music(MusicType.DEEP_SLEEP).isLocked)
        assertTrue(music(MusicType.SOOTHE).isLocked)
        assertTrue(effect(CricketsSound.CRICKETS, FanSpeed.SPEED_MED).isLocked)
        assertEquals(false, library.events.value.value)
    }

    @Test
    fun theMixVolumeFollowsWhatPlays() {
        val play = PlayState.PLAY
        val stop = PlayState.STOP
        assertEquals(0, library.volumeFor(MusicType.SOOTHE, stop, play, CricketsSound.RAIN, FanSpeed.SPEED_HI))
        assertEquals(100, library.volumeFor(MusicType.SOOTHE, play, stop, CricketsSound.RAIN, FanSpeed.SPEED_HI))
        assertEquals(88, library.volumeFor(MusicType.SOOTHE, play, play, CricketsSound.RAIN, FanSpeed.SPEED_HI))
        // The floor fan has no medium speed in the table: half and half.
        assertEquals(50, library.volumeFor(MusicType.SOOTHE, play, play, CricketsSound.FLOOR_FAN, FanSpeed.SPEED_MED))
    }
}
