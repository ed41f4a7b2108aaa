package unnamed

import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.awaitGetProducts
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads the store items [items] names into [viewModel] (CoroutineTask kind 0 launches it while ads
 * are on). Without a store connection no item loads and the items show as unavailable.
 */
class BillingLoadTask(
    private val viewModel: BillingViewModel,
    private val items: Set<*>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val products = runCatching { Purchases.sharedInstance.awaitGetProducts(items.map { it.toString() }) }
            .getOrDefault(emptyList())
        viewModel.primaryItem = products.getOrNull(0)
        viewModel.secondaryItem = products.getOrNull(1)
        viewModel.itemData.value.postValue(viewModel.primaryItem)
        viewModel.detailsData.postValue(products)
        viewModel.availableData.value.postValue(products.isNotEmpty())
    }
}
