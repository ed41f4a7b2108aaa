/*
 * Turns a product-change callback into a purchase callback. A completed change that has a
 * transaction is passed on unchanged. Errors pass straight through.
 */
package com.revenuecat.purchases

import com.revenuecat.purchases.interfaces.ProductChangeCallback
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.models.StoreTransaction

internal class ProductChangeListenerAdapter(
    private val listener: PurchaseCallback
) : ProductChangeCallback {
    override fun onCompleted(purchase: StoreTransaction?, purchaserInfo: CustomerInfo) {
        // let returns Unit here, so the error branch runs only when purchase is null; a deferred
        // change reaches the listener as PaymentPendingError with userCancelled false.
        purchase?.let {
            listener.onCompleted(it, purchaserInfo)
        } ?: listener.onError(
            PurchasesError(
                PurchasesErrorCode.PaymentPendingError,
                "The product change has been deferred."
            ), false
        )
    }

    override fun onError(error: PurchasesError, userCancelled: Boolean) {
        listener.onError(error, userCancelled)
    }
}
