package unnamed

import studios.slumber.common.purchases.domain.AcquiredItem
import studios.slumber.common.purchases.domain.ISyncPurchaseRepository

/**
 * The purchase layer's store in the app's preferences: the user id (appUserIdKey) and the cached
 * full-access state (premiumKey). Nothing is bought until the store says so.
 */
class SyncPurchaseRepository(private val preferences: AppPreferences) : ISyncPurchaseRepository {
    override fun getUserId(): String? = preferences.getAppUserId()

    /** The cached full access and the items a rewarded ad has unlocked for the last 24 hours. */
    override fun getAcquiredItems(): Set<AcquiredItem> =
        (if (preferences.prefs.getBoolean("premiumKey", false)) setOf(AcquiredItem.FullAccess) else emptySet()) +
            RewardedItems.unlockedItems(preferences)

    override fun updateCachedFullAccessState(hasFullAccess: Boolean) {
        preferences.prefs.edit().putBoolean("premiumKey", hasFullAccess).commit()
    }

    override fun getCustomOffer(): String? = null
}
