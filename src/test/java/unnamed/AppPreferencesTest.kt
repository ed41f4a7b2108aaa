/*
 * Checks two AppPreferences rules: the install date is written on the first read and kept
 * afterwards, and buildKey joins the music and sound names with a speed suffix.
 */
package unnamed

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    private val preferences = AppPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun installDateIsStoredOnTheFirstReadAndKeptAfterIt() {
        // With -1 stored, the first read is expected to take the current time and save it under
        // the same key.
        preferences.prefs.edit().putLong("installDateKey", -1L).commit()
        val before = System.currentTimeMillis()
        val first = preferences.installDate
        assertTrue(first in before..System.currentTimeMillis())
        assertEquals(first, preferences.prefs.getLong("installDateKey", 0L))

        // A later read, a few milliseconds on, must return the stored time rather than a new one.
        Thread.sleep(5)
        assertEquals(first, preferences.installDate)
    }

    @Test
    fun buildKeyJoinsMusicAndSoundWithTheSpeedSuffix() {
        // For example, DEEP_SLEEP, RAIN and SPEED_MED give DEEP_SLEEPRAIN_MEDIUM: the two names
        // are joined with no separator, then the speed is added as _LOW, _MEDIUM or _HIGH.
        assertEquals("DEEP_SLEEPRAIN_MEDIUM", AppPreferences.buildKey(MusicType.DEEP_SLEEP, CricketsSound.RAIN, FanSpeed.SPEED_MED))
        assertEquals("SOOTHEDESK_FAN_LOW", AppPreferences.buildKey(MusicType.SOOTHE, CricketsSound.DESK_FAN, FanSpeed.SPEED_LOW))
        assertEquals("ULTRA_RELAXCRICKETS_HIGH", AppPreferences.buildKey(MusicType.ULTRA_RELAX, CricketsSound.CRICKETS, FanSpeed.SPEED_HI))
    }
}
