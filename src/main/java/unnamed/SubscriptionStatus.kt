package unnamed

/**
 * What the paywall shows of the offer, in the order PurchaseScreenObserver reads it: loading, the
 * offer could not be loaded, an offer with a free trial, an offer without one.
 */
enum class SubscriptionStatus {
    LOADING,
    LOADING_FAILED,
    FREE_TRIAL_AVAILABLE,
    NON_FREE_TRIAL_AVAILABLE,
}
