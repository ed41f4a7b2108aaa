package unnamed

import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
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

    init {
        Robolectric.buildService(BedtimeFanPlayer::class.java).create()
        // The first rule: 3 launches, a day after install, 3 plays.
        prefs.prefs.edit().putLong("installDateKey", System.currentTimeMillis() - 2 * 86_400_000L).commit()
        repeat(3) { prefs.incrementDailyPlays() }
        repeat(2) { prefs.incrementDailyLaunches() }
    }

    @Test
    fun promptIsDueOnTheLaunchThatMeetsTheRuleAndNotBefore() {
        assertFalse(library.shouldPromptReview())
        prefs.incrementDailyLaunches()
        assertTrue(library.shouldPromptReview())
    }

    @Test
    fun aPromptWithinTheLastDayOrALaterRuleHoldsTheNextOneBack() {
        prefs.incrementDailyLaunches()
        prefs.prefs.edit().putLong("minutesSinceInAppReviewPromptKey", System.currentTimeMillis() - 3_600_000L).commit()
        assertFalse(library.shouldPromptReview())
        prefs.prefs.edit().remove("minutesSinceInAppReviewPromptKey").putInt("metReviewPromptCriteriaIndexKey", 1).commit()
        assertFalse(library.shouldPromptReview())
    }
}
