/*
 * Turns each purchase failure into a Throwable exposed through `error`, so callers can log or
 * rethrow any case the same way.
 */
package studios.slumber.common.purchases.domain

import com.revenuecat.purchases.PurchasesError

sealed class SlumberPurchaseError(val error: Throwable) {

    data object NoPriorPurchaseFound :
        SlumberPurchaseError(Throwable("No prior purchases found"))

    data object AppsFlyerUIDNotSet :
        SlumberPurchaseError(Throwable("AppsFlyerUID is null"))

    data object NotConfigured :
        SlumberPurchaseError(Throwable("RevenueCat is not configured"))

    /**
     * This is a plain class, so two instances with the same product ID are not equal.
     */
    class ProductIdNotFound(productId: String) :
        SlumberPurchaseError(error = Throwable("No products returned for the ID $productId"))

    /**
     * Only the message of the PurchasesError is kept; its other fields are dropped.
     */
    class RevenueCat(error: PurchasesError) :
        SlumberPurchaseError(error = Throwable(error.message))
}
