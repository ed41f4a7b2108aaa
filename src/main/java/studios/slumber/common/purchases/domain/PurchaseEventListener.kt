package studios.slumber.common.purchases.domain

/**
 * Receives the outcome of a purchase-layer request.
 */
interface PurchaseEventListener {
    fun onResult(result: PurchaseResult)
}
