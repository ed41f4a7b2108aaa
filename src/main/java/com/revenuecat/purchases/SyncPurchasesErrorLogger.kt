/*
 * Logs each purchase sync failure at error level through Purchases.logHandler.
 */
package com.revenuecat.purchases


internal object SyncPurchasesErrorLogger : (PurchasesError) -> Unit {
    override fun invoke(it: PurchasesError) {
        Purchases.logHandler.e("Purchases", "Error syncing purchases $it", null)
    }
}
