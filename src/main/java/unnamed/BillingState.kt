package unnamed

/** The subscription offer as the settings screen shows it: premium can be bought, or is bought and managed. */
sealed class BillingState

object PremiumEligible : BillingState()

object ManageSubscription : BillingState()
