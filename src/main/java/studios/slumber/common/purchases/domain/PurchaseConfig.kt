package studios.slumber.common.purchases.domain

/**
 * What the app hands the purchase layer: the RevenueCat key, the entitlement that means full
 * access, whether AppsFlyer attribution is attached, and whether a stored custom offering replaces
 * the current one.
 */
data class PurchaseConfig(
    val revenueCatKey: String,
    val fullAccessEntitlementId: String,
    val isAppsFlyerIntegrated: Boolean = false,
    val useCustomAsCurrent: Boolean = false,
)
