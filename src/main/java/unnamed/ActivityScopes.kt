package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import studios.slumber.common.purchases.domain.PurchaseConfig
import studios.slumber.common.purchases.presentation.PurchaseViewModelFactory

/** The factory of the activity's PurchaseViewModel, which the activity and its screens share. */
object ActivityScopes {
    /** Full access is the "premium" entitlement; the key is the placeholder the app names. */
    @JvmField
    val purchaseConfig = PurchaseConfig(revenueCatKey = "REVENUECAT_API_KEY", fullAccessEntitlementId = "premium")

    @JvmStatic
    fun of(activity: ComponentActivity): ViewModelProvider.Factory = PurchaseViewModelFactory(
        activity, activity.application, purchaseConfig, SyncPurchaseRepository(AppPreferences(activity.application)),
    )
}
