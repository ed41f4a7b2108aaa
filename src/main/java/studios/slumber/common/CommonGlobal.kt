package studios.slumber.common

import com.revenuecat.purchases.Offering
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import studios.slumber.common.purchases.domain.AcquiredItem

/**
 * Purchase state shared across the app: the purchase view model writes it, screens and background
 * work read it.
 */
object CommonGlobal {

    private val hasFullAccessState = MutableStateFlow(false)

    /** Emits each change of [hasFullAccess]. */
    val hasFullAccessFlow: StateFlow<Boolean> = hasFullAccessState

    var hasFullAccess: Boolean
        get() = hasFullAccessState.value
        set(value) {
            hasFullAccessState.value = value
        }

    private val acquiredItemsState = MutableStateFlow<Set<AcquiredItem>>(emptySet())

    /** Emits each change of [acquiredItems]. */
    val acquiredItemsFlow: StateFlow<Set<AcquiredItem>> = acquiredItemsState

    val acquiredItems: Set<AcquiredItem>
        get() = acquiredItemsState.value

    fun setAcquiredItems(items: Set<AcquiredItem>) {
        acquiredItemsState.value = items
    }

    var hasFreeTrial: Boolean = false

    var currentOffer: Offering? = null

    /** Product of the active full-access entitlement, once a purchase or restore found one. */
    var purchasedProductId: String? = null
}
