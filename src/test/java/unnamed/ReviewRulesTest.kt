/*
 * Robolectric tests of when the app shows its ReviewPromptFragment. The tests cover launches, time
 * since install and plays; a track playing at the moment of the check; the time since the last
 * prompt; and which rule index has been passed. Preferences are seeded in init and through
 * AppPreferences, and launches are made with launchHome(). LibraryViewModel.shouldPromptReview()
 * is read directly, while a running BedtimeFanPlayer supplies the playing state.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import com.evdanor.bedtimefan.shared.model.UISoundEffect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReviewRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(app)
    private val library = LibraryViewModel(app)
    private val player = Robolectric.buildService(BedtimeFanPlayer::class.java).create().get()

    init {
        // The first rule: 3 launches, a day after install, 3 plays.
        prefs.prefs.edit().putLong("installDateKey", System.currentTimeMillis() - 2 * 86_400_000L).commit()
        repeat(3) { prefs.incrementDailyPlays() }
        prefs.incrementDailyLaunches()
    }

    @After
    fun release() = player.releasePlayer()

    /** Starts the app (a launch) and taps the first free fan in the home screen's library; the prompts that start. */
    private fun launchAndStartAFan(): List<Fragment> {
        val home = launchHome().home
        val started = mutableListOf<Fragment>()
        // Records each ReviewPromptFragment that starts in the home screen's child fragment
        // manager; false leaves nested fragments out.
        home.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                if (f is ReviewPromptFragment) started += f
            }
        }, false)
        val page = home.childFragmentManager.fragments.filterIsInstance<SessionListFragment>().single()
        val list: RecyclerView = page.requireBinding.recyclerView
        // If no unlocked sound effect is listed, indexOfFirst gives -1, and the !! below then
        // fails the test.
        val fan = (list.adapter as SessionListAdapter).currentList.indexOfFirst { it is UISoundEffect && !it.isLocked }
        list.findViewHolderForAdapterPosition(fan)!!.itemView.performClick()
        idle()
        return started
    }

    @Test
    fun startingATrackPromptsForTheReviewOnTheLaunchThatMeetsTheRuleAndNotBefore() {
        resetViewModelFactory()
        // The launch from init plus this one makes two, short of three, so no prompt starts.
        assertTrue(launchAndStartAFan().isEmpty())
        // Stopping the fan lets the next launch's tap start it again rather than find it already
        // playing.
        BedtimeFanPlayer.updateSoundEffect(player, CricketsSound.BOX_FAN, FanSpeed.SPEED_LOW, PlayState.STOP)

        // On the third launch the tap starts exactly one prompt, and that prompt is no longer
        // added once idling ends.
        val prompt = launchAndStartAFan().single() as ReviewPromptFragment
        assertFalse(prompt.isAdded)
        // The store's review flow has run: the prompt is recorded and the next rule is the one to meet.
        DispatchTask(3, prompt).invoke()
        // Despite its name, the key holds a millisecond timestamp, which must fall within the last
        // minute.
        assertTrue(prefs.prefs.getLong("minutesSinceInAppReviewPromptKey", -1L) > System.currentTimeMillis() - 60_000L)
        // The rule index moves from 0 to 1, so the same counts no longer qualify.
        assertEquals(1, prefs.prefs.getInt("metReviewPromptCriteriaIndexKey", 0))
        assertFalse(library.shouldPromptReview())
    }

    @Test
    fun onlyAPlayingTrackAfterTheRuleIsMetPromptsAndNotWithinADayOrBeforeTheNextRule() {
        // The launch from init plus these two makes three, yet with nothing playing there is still
        // no prompt.
        prefs.incrementDailyLaunches()
        prefs.incrementDailyLaunches()
        assertFalse(library.shouldPromptReview())
        BedtimeFanPlayer.updateSoundEffect(player, CricketsSound.BOX_FAN, FanSpeed.SPEED_LOW, PlayState.PLAY)
        assertTrue(library.shouldPromptReview())
        // A prompt recorded an hour ago, 3,600,000 ms back, blocks another one.
        prefs.prefs.edit().putLong("minutesSinceInAppReviewPromptKey", System.currentTimeMillis() - 3_600_000L).commit()
        assertFalse(library.shouldPromptReview())
        // With no last prompt but the index at 1, the counts must meet the next rule, and three
        // launches do not.
        prefs.prefs.edit().remove("minutesSinceInAppReviewPromptKey").putInt("metReviewPromptCriteriaIndexKey", 1).commit()
        assertFalse(library.shouldPromptReview())
    }
}
