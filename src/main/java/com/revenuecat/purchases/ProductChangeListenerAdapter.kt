package com.revenuecat.purchases

import com.android.billingclient.api.Purchase
import com.revenuecat.purchases.interfaces.MakePurchaseListener
import com.revenuecat.purchases.interfaces.ProductChangeListener

internal class ProductChangeListenerAdapter(
    private val listener: MakePurchaseListener
) : ProductChangeListener {
    /**
     * A null purchase means a deferred change. It is reported as PaymentPendingError with
     * userCancelled false.
     */
    override fun onCompleted(purchase: Purchase?, purchaserInfo: PurchaserInfo) {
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
