/*
 * Taps rows of the library page, the SessionListFragment inside the home screen, and checks
 * through the BASS audio library which channels end up playing. Each test starts with no acquired
 * items and a reset view model factory, builds the player service and releases the player
 * afterwards. A free fan plays at once, and a locked item opens a reward or paywall dialog. An
 * unlock recorded in AppPreferences opens a track once the purchases reload.
 */
package unnamed

import android.widget.TextView
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import com.un4seen.bass.BASS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import studios.slumber.common.CommonGlobal

@RunWith(RobolectricTestRunner::class)
class LibraryPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var player: BedtimeFanPlayer

    @Before
    fun start() {
        CommonGlobal.setAcquiredItems(emptySet())
        resetViewModelFactory()
    }

    @After
    fun release() = player.releasePlayer()

    /** A launch after the onboarding with the player service running; the library is home's first page. */
    private fun library(): SessionListFragment {
        player = Robolectric.buildService(BedtimeFanPlayer::class.java).create().get()
        val home = launchHome().home
        // Home must hold exactly one library page among its child fragments.
        return home.childFragmentManager.fragments.filterIsInstance<SessionListFragment>().single()
    }

    private fun SessionListFragment.row(title: String) = requireBinding.recyclerView.let { list ->
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.trackTitle)?.text == title }
    }

    @Test
    fun aFreeFanTappedInTheLibraryPlaysAtItsSpeed() {
        val page = library()
        page.row("Box Fan Medium").performClick()
        idle()
        // Sounds are keyed by the sound name and the speed, here BOX_FAN_SPEED_MED.
        val stream = player.sounds.getValue("BOX_FAN_SPEED_MED").soundStream
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(stream))
    }

    @Test
    fun aLockedTrackOffersItsRewardOrPaywallAndPlaysOnceRewarded() {
        val page = library()
        page.row("Fire Low").performClick()
        idle()
        val shown = page.parentFragment!!.parentFragmentManager.fragments
        // Fire Low is locked with a reward, so the last dialog shown must be the reward offer for
        // the fire item.
        assertEquals(RewardedItems.fire.identifier, (shown.last() as RewardDialogFragment).args.rewardArgs!!.rewardItem.identifier)

        // Deep Sleep opens the music paywall instead, and nothing plays.
        page.row("Deep Sleep").performClick()
        idle()
        assertTrue(page.parentFragment!!.parentFragmentManager.fragments.last() is MusicPaywallDialog)
        assertEquals(false, player.state.value.isPlaying())

        // An earned reward stores the unlock time and reloads the purchases: the fire plays for 24 hours.
        AppPreferences(app).recordUnlockTime(RewardedItems.fire.identifier)
        // Reloading the acquired items makes the page see the recorded unlock, so the same tap now
        // plays.
        page.purchaseViewModel.value.loadAcquiredItems()
        idle()
        page.row("Fire Low").performClick()
        idle()
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(player.sounds.getValue("FIRE_SPEED_LOW").soundStream))
    }

    @Test
    fun musicTappedWithAFanPlaysBothAtTheTablesDefaultMix() {
        // Soothe's unlock is recorded before the launch.
        AppPreferences(app).recordUnlockTime(RewardedItems.soothe.identifier)
        val page = library()
        page.row("Box Fan Low").performClick()
        idle()
        // With the fan playing no ad comes; Soothe with the box fan at low starts at the table's 70.
        page.row("Soothe").performClick()
        idle()
        assertTrue(setOf("SOOTHE", "BOX_FAN_SPEED_LOW").all { BASS.BASS_ChannelIsActive(player.sounds.getValue(it).soundStream) == BASS.BASS_ACTIVE_PLAYING })
        // At a mix of 70, the fan plays at 0.6 volume and the music at full volume.
        assertEquals(70, player.state.value.volumeProgress)
        assertEquals(0.6f, player.sounds.getValue("BOX_FAN_SPEED_LOW").volume, 0.001f)
        assertEquals(1f, player.sounds.getValue("SOOTHE").volume, 0.001f)
    }
}
