package unnamed

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import studios.slumber.common.CommonGlobal
import studios.slumber.common.extensions.launchMain
import studios.slumber.common.purchases.domain.AcquiredItem

/**
 * The activity's billing state for the paywall screens; MainActivity creates it at start.
 * CoroutineTask (kind 0) starts the Ads SDK and loads the store items while ads are on, and clears
 * them otherwise.
 */
class BillingViewModel(application: Application) : AndroidViewModelBase(application) {
    @JvmField
    val application: Application = application

    /** The first and second store item of the last load, or null. */
    @JvmField
    var primaryItem: Any? = null

    @JvmField
    var secondaryItem: Any? = null

    @JvmField
    val itemData = lazy { MutableLiveData<Any?>() }

    /** Every store item of the last load. */
    val detailsData = MutableLiveData<Any?>()

    @JvmField
    val availableData = lazy { MutableLiveData<Boolean>() }

    /** True once a load has ended, with or without items. */
    @JvmField
    val loadedData = lazy { MutableLiveData<Boolean>() }

    /** Premium to buy, or bought and managed in the store, as full access says. */
    val offerState: Flow<BillingState> = CommonGlobal.hasFullAccessFlow.map { if (it) ManageSubscription else PremiumEligible }

    /**
     * Runs CoroutineTask kind 0 for the acquired items: MainActivity hands them over once the
     * onboarding is behind it (ActionDispatcher kind 3).
     */
    fun applyAcquiredItems(activity: Activity, items: Set<AcquiredItem>) {
        viewModelScope.launchMain(CoroutineTask(this, items, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        /** Ads run for everyone without full access. */
        @JvmStatic
        fun isAdsEnabled(model: BillingViewModel): Boolean = !CommonGlobal.hasFullAccess
    }
}
