/*
 * Creates PurchaseViewModel instances for the lifecycle library. Each one gets the application,
 * the purchase configuration and the sync repository held by this factory, plus a saved-state
 * handle that the base class supplies for each request. A request for any other class is reported
 * and gets null cast to the requested type.
 */
package studios.slumber.common.purchases.presentation

import android.app.Application
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import studios.slumber.common.purchases.domain.ISyncPurchaseRepository
import studios.slumber.common.purchases.domain.PurchaseConfig
import unnamed.FailureReporter

/**
 * A [ViewModel] factory dedicated to creating and handing out instances of [PurchaseViewModel] class.
 */
class PurchaseViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val application: Application,
    private val configuration: PurchaseConfig,
    private val dataRepository: ISyncPurchaseRepository,
): AbstractSavedStateViewModelFactory(owner, null) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T {
        // isAssignableFrom matches PurchaseViewModel itself or any of its supertypes, so a request
        // for plain ViewModel also gets this model.
        if (modelClass.isAssignableFrom(PurchaseViewModel::class.java)) {
            return PurchaseViewModel(application, handle, configuration, dataRepository) as T
        }

        FailureReporter.report("PurchaseViewModelFactory fail!")
        return null as T
    }
}
