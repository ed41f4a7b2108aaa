/*
 * Robolectric tests of the player page that drive real views and a real BedtimeFanPlayer service,
 * and ask BASS which sound channels are playing. Each test builds the service, reaches the page
 * through page(), clicks or taps, and idles the main looper before reading the player's sounds and
 * state. release() frees the player after every test.
 */
package unnamed

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.presentation.main.MainActivity
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.un4seen.bass.BASS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The player page, reached from the start: MainActivity, the home screen, its player tab. */
@RunWith(RobolectricTestRunner::class)
class PlayerPageTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built once per test, since JUnit makes a new instance for each test method; freed in
     * release().
     */
    private val player = Robolectric.buildService(BedtimeFanPlayer::class.java).create().get()

    @After
    fun release() = player.releasePlayer()

    private fun page(): PlayerFragment {
        // Cleared before the launch so the view models are made with this test's Application.
        resetViewModelFactory()
        val home = launchHome().home
        // Selecting the tab through the bottom navigation and then idling lets the player fragment
        // attach; single() fails if it is missing or present twice.
        home.requireBinding.bottomNavigation.selectedItemId = R.id.navigation_player
        idle()
        return home.childFragmentManager.fragments.filterIsInstance<PlayerFragment>().single()
    }

    /**
     * Gives false when no sound exists for the key, because a null from let does not equal true;
     * otherwise true only while BASS reports the channel as playing.
     */
    private fun playing(key: String) = player.sounds[key]?.let { BASS.BASS_ChannelIsActive(it.soundStream) == BASS.BASS_ACTIVE_PLAYING } == true

    @Test
    fun aSpeedButtonPlaysTheFanAtThatSpeed() {
        val page = page().requireBinding
        // Unpaid and idle, the ad gate comes first; offline there is no ad and the fan plays.
        page.secondOptionButton.performClick()
        idle()
        assertTrue(playing("BOX_FAN_SPEED_MED"))
        assertTrue(page.secondOptionButton.isSelected)

        // A new speed replaces the old one: only the high channel plays, and the selection moves
        // to the third button.
        page.thirdOptionButton.performClick()
        idle()
        assertTrue(playing("BOX_FAN_SPEED_HI"))
        assertFalse(playing("BOX_FAN_SPEED_MED"))
        assertTrue(page.thirdOptionButton.isSelected && !page.secondOptionButton.isSelected)
    }

    @Test
    fun musicChosenWithAFanPlaysBothAndTheSliderSetsTheMix() {
        // A rewarded unlock opens Soothe for 24 hours.
        AppPreferences(app).recordUnlockTime(RewardedItems.soothe.identifier)
        val page = page().requireBinding
        page.firstOptionButton.performClick()
        idle()
        // With only the fan playing, the mix slider stays hidden.
        assertEquals(View.GONE, page.seekBarGroup.visibility)

        page.selectorButton.performClick()
        idle()
        // Finds the adapter row of the Soothe music; first() throws if the list has no such row.
        val row = (0 until page.itemList.adapter!!.itemCount).first {
            ((page.itemList.adapter as ItemListAdapter).items[it] as UIMusic).type == MusicType.SOOTHE
        }
        page.itemList.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
        assertTrue(playing("SOOTHE") && playing("BOX_FAN_SPEED_LOW"))
        assertEquals(View.VISIBLE, page.seekBarGroup.visibility)
        // The slider opens at the player's current mix.
        assertEquals(player.state.value.volumeProgress, page.seekBar.progress)

        // Moved towards the sound, below half: the music fades, the fan stays full.
        repeat(30) { page.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)) }
        idle()
        // Thirty left presses each move the slider down by its key step; the test needs only that
        // the level ends below 50.
        val level = page.seekBar.progress
        assertTrue(level < 50)
        assertEquals(level, player.state.value.volumeProgress)
        // The level is saved under the music key followed by the fan key, so each pair of music
        // and fan keeps its own mix.
        assertEquals(level, AppPreferences(app).prefs.getInt("SOOTHEBOX_FAN_LOW", 0))
        // At level 20, for example, the music plays at 1 - 30/50 = 0.4 and the fan at 1 - 0/50 =
        // 1; above 50, the fan fades the same way.
        assertEquals(1f - maxOf(0, 50 - level) / 50f, player.sounds.getValue("SOOTHE").volume, 0.001f)
        assertEquals(1f - maxOf(0, level - 50) / 50f, player.sounds.getValue("BOX_FAN_SPEED_LOW").volume, 0.001f)
    }

    @Test
    fun aTapOnTheScenesPictureSelectsTheSoundOnlyInsideItsCircle() {
        val scene = page().requireBinding.sceneContainer.getChildAt(0)
        // Sends a bare ACTION_UP at the point, with no ACTION_DOWN before it, and idles so the
        // effects of the tap run.
        fun release(x: Float, y: Float) = scene.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)).also { idle() }

        // A point 5% down the picture's height lies outside the circle, so nothing starts playing.
        release(scene.width / 2f, scene.height * 0.05f)
        assertFalse(player.state.value.isPlaying())
        release(scene.width / 2f, scene.height / 2f)
        // The centre lies inside the circle and starts the fan at low speed.
        assertTrue(playing("BOX_FAN_SPEED_LOW"))
    }
}
