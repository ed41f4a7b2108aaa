/*
 * Checks the developer testing screen's controls against the stored preferences. Clicks raise the
 * launch and play counters and switch on sales, decrements stop at zero, and a reset shows zero in
 * its label.
 */
package com.evdanor.bedtimefan.presentation.develop

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppPreferences

@RunWith(RobolectricTestRunner::class)
class FeatureTestingActivityTest {
    private val activity = Robolectric.buildActivity(FeatureTestingActivity::class.java).setup().get()
    private val prefs = AppPreferences(activity)

    @Test
    fun buttonsWriteTheCountersTheyName() {
        activity.binding.incrementLaunchCount.performClick()
        activity.binding.incrementPlayCount.performClick()
        activity.binding.salesSwitcher.performClick()
        // Launches compare as Int and plays as Long, the types these properties give.
        assertEquals(1, prefs.numberOfLaunches)
        assertEquals(1L, prefs.numberOfPlays)
        assertTrue(prefs.showSales)
        assertEquals("Launch count: 1", activity.binding.launchCount.text.toString())
    }

    @Test
    fun countersGoDownToZeroAndResetAsTheTypesTheAppReads() {
        prefs.incrementDailyLaunches()
        prefs.incrementDailyPlays()
        // From one launch and one play, a decrement by 3 must leave 0, not -2.
        activity.binding.btnDecrementLaunchDaysBy3.performClick()
        activity.binding.btnDecrementPlayDaysBy3.performClick()
        assertEquals(0, prefs.numberOfLaunches)
        assertEquals(0L, prefs.numberOfPlays)
        prefs.incrementDailyPlays()
        activity.binding.resetPlayCount.performClick()
        assertEquals("Play count: 0", activity.binding.playCount.text.toString())
    }
}
