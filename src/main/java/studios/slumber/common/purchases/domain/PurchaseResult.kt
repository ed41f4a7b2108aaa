/*
 * Wraps the outcomes of RevenueCat calls in one sealed type, so callers can match every case with
 * an exhaustive `when`. Product, offering and entitlement lookups, purchases and restores each get
 * their own case, and Fail carries a SlumberPurchaseError.
 */
package studios.slumber.common.purchases.domain

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction

sealed class PurchaseResult {

    data class ProductList(val storeProducts: List<StoreProduct>) : PurchaseResult()

    data class OfferingList(val values: Offerings) : PurchaseResult()

    /**
     * Both fields are nullable, so a missing entitlement and an unknown entitled state can both be
     * expressed.
     */
    data class Entitlement(
        val info: EntitlementInfo?,
        val isEntitled: Boolean?
    ) : PurchaseResult()

    data class PurchaseSuccess(
        val storeTransaction: StoreTransaction,
        val customerInfo: CustomerInfo
    ) : PurchaseResult()

    /**
     * The error is nullable, so a failure may arrive without any RevenueCat error attached.
     */
    data class PurchaseFail(val error: PurchasesError?) : PurchaseResult()

    data class RestoreSuccess(val customerInfo: CustomerInfo) : PurchaseResult()

    data class RestoreFail(val error: PurchasesError?) : PurchaseResult()

    data class Fail(val error: SlumberPurchaseError) : PurchaseResult()
}
