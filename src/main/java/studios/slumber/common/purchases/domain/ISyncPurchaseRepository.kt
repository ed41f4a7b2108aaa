package studios.slumber.common.purchases.domain

/**
 * The app's store for purchase data that must outlive the process.
 */
interface ISyncPurchaseRepository {
    /** The user id purchases are recorded under; null lets RevenueCat make an anonymous one. */
    fun getUserId(): String?

    /** The items cached from the last known state, or null when nothing is cached. */
    fun getAcquiredItems(): Set<AcquiredItem>?

    fun updateCachedFullAccessState(hasFullAccess: Boolean)

    /** Identifier of a stored custom offering, if any. */
    fun getCustomOffer(): String?
}
