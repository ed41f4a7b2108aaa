/*
 * Posts the purchase token of each history record to the backend as receipt data for the current
 * app user, along with that user's unsynced subscriber attributes. Each post gets its own success
 * and error callbacks, which hold the attributes, the record, the user ID, this action and the
 * whole list.
 */
package com.revenuecat.purchases

import com.revenuecat.purchases.common.ProductInfo
import com.revenuecat.purchases.common.PurchaseHistoryRecordWrapper
import com.revenuecat.purchases.subscriberattributes.SubscriberAttribute
import com.revenuecat.purchases.subscriberattributes.toBackendMap

internal class SyncPurchasesAction(
    private val purchases: Purchases
) : (List<PurchaseHistoryRecordWrapper>) -> Unit {

    override fun invoke(allPurchases: List<PurchaseHistoryRecordWrapper>) {
        // An empty list posts nothing.
        if (allPurchases.isNotEmpty()) {
            // The user ID is read once, so every post in this run uses the same ID.
            val appUserID = purchases.identityManager.currentAppUserID
            allPurchases.forEach {
                // The attributes are read again for each record instead of once per run.
                val unsyncedAttributes = purchases.subscriberAttributesManager.getUnsyncedSubscriberAttributes(
                    appUserID)

                // Sends the record's token and sku; the fourth flag is the inverse of
                // finishTransactions.
                purchases.backend.postReceiptData(
                    it.purchaseToken,
                    appUserID,
                    purchases.allowSharingPlayStoreAccount,
                    !purchases.finishTransactions,
                    unsyncedAttributes.toBackendMap(),
                    ProductInfo(it.sku),
                    SyncPurchasesSuccessCallback(
                        unsyncedAttributes,
                        it,
                        appUserID,
                        this,
                        allPurchases
                    ),
                    SyncPurchasesErrorCallback(
                        unsyncedAttributes,
                        it,
                        appUserID,
                        this,
                        allPurchases
                    )
                )
            }
        }
    }
}
