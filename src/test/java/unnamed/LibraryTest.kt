/*
 * Reads the library list from LibraryViewModel and checks what is locked with no purchase and with
 * full access, the section titles and the crown icon. It also checks the volume volumeFor gives a
 * music and sound mix. Each test clears full access and the acquired items, resets the view model
 * factory and gets the view model from a fresh activity. Observing libraryLazy keeps the list
 * live, and idle lets it post.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.evdanor.bedtimefan.shared.model.UISoundEffect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import studios.slumber.common.CommonGlobal
import studios.slumber.common.purchases.domain.AcquiredItem

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A player is built for each test instance so the library has a running service; release frees
     * it after each test.
     */
    private val player = Robolectric.buildService(BedtimeFanPlayer::class.java).create().get()
    private lateinit var library: LibraryViewModel

    @Before
    fun start() {
        CommonGlobal.hasFullAccess = false
        CommonGlobal.setAcquiredItems(emptySet())
        resetViewModelFactory()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        library = ViewModelProvider(activity)[LibraryViewModel::class.java]
        // An observer keeps the list live so its value can be read with list().
        library.libraryLazy.value.observeForever {}
        idle()
    }

    @After
    fun release() = player.releasePlayer()

    private fun list() = library.libraryLazy.value.value!!

    /**
     * Finds the single sound row for a sound and speed; single fails if none or several match.
     */
    private fun effect(sound: CricketsSound, speed: FanSpeed) =
        list().filterIsInstance<UISoundEffect>().single { it.soundEffect == sound && it.fanSpeed == speed }

    private fun music(type: MusicType) = list().filterIsInstance<UIMusic>().single { it.type == type }

    @Test
    fun unpaidOnlyTheFansAreOpen() {
        val titles = list().filterIsInstance<UILibrarySection>().map { it.title }
        assertEquals(listOf("Fan", "Nature", "Music", "More Sounds"), titles)
        // With nothing bought, eight sound rows are open, and locked rows such as Rain Low carry
        // the crown.
        assertEquals(8, list().filterIsInstance<UISoundEffect>().count { !it.isLocked })
        assertTrue(effect(CricketsSound.RAIN, FanSpeed.SPEED_LOW).isLocked)
        assertEquals(R.drawable.crown, effect(CricketsSound.RAIN, FanSpeed.SPEED_LOW).stateIcon)
        assertTrue(music(MusicType.SOOTHE).isLocked)
        assertTrue(music(MusicType.DEEP_SLEEP).isLocked)
        // events reads true unpaid here and false with full access in the next test.
        assertEquals(true, library.events.value.value)
    }

    @Test
    fun fullAccessOpensTheMusicButNotTheSeparatelySoldTracks() {
        // Setting the global items rebuilds the list once the looper is idled.
        CommonGlobal.setAcquiredItems(setOf(AcquiredItem.FullAccess))
        idle()
        assertFalse(music(MusicType.DEEP_SLEEP).isLocked)
        // Soothe and Crickets Medium stay locked, because full access does not open them.
        assertTrue(music(MusicType.SOOTHE).isLocked)
        assertTrue(effect(CricketsSound.CRICKETS, FanSpeed.SPEED_MED).isLocked)
        assertEquals(false, library.events.value.value)
    }

    @Test
    fun theMixVolumeFollowsWhatPlays() {
        val play = PlayState.PLAY
        val stop = PlayState.STOP
        // volumeFor takes the music, its state, the sound state, the sound and the speed. With
        // only the fan playing the mix is 0, with only the music it is 100, and with both the
        // table gives 88 for Soothe with Rain High.
        assertEquals(0, library.volumeFor(MusicType.SOOTHE, stop, play, CricketsSound.RAIN, FanSpeed.SPEED_HI))
        assertEquals(100, library.volumeFor(MusicType.SOOTHE, play, stop, CricketsSound.RAIN, FanSpeed.SPEED_HI))
        assertEquals(88, library.volumeFor(MusicType.SOOTHE, play, play, CricketsSound.RAIN, FanSpeed.SPEED_HI))
        // The floor fan has no medium speed in the table: half and half.
        assertEquals(50, library.volumeFor(MusicType.SOOTHE, play, play, CricketsSound.FLOOR_FAN, FanSpeed.SPEED_MED))
    }
}
