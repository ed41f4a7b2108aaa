package unnamed

import java.util.concurrent.TimeUnit
import studios.slumber.common.purchases.domain.AcquiredItem

/**
 * The items a rewarded ad unlocks for 24 hours, and the rule that says whether one is unlocked now,
 * read from the unlock time AppPreferences.recordUnlockTime stores under the item's identifier.
 */
object RewardedItems {
    @JvmField val crickets = AcquiredItem.Individual("crickets")
    @JvmField val rain = AcquiredItem.Individual("rain")
    @JvmField val fire = AcquiredItem.Individual("fire")
    @JvmField val soothe = AcquiredItem.Individual("soothe")

    /**
     * True only for a stamp that is set, not in the future, and less than 24 whole hours old; a
     * stamp in the future (the clock set back) does not unlock.
     */
    @JvmStatic
    fun isUnlocked(preferences: AppPreferences, identifier: Any): Boolean {
        val unlockTime = preferences.prefs.getLong("${identifier}_unlock_time", 0L)
        val now = System.currentTimeMillis()
        return unlockTime in 1..now && TimeUnit.MILLISECONDS.toHours(now - unlockTime) < 24
    }

    /** The rewarded items unlocked now, which join the acquired items the library locks by. */
    @JvmStatic
    fun unlockedItems(preferences: AppPreferences): Set<AcquiredItem> =
        listOf(crickets, rain, fire, soothe).filterTo(mutableSetOf()) { isUnlocked(preferences, it.identifier) }
}
