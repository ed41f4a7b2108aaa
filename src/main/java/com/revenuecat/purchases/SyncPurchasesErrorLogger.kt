package com.revenuecat.purchases

import com.revenuecat.purchases.common.errorLog

internal object SyncPurchasesErrorLogger : (PurchasesError) -> Unit {
    /**
     * Only logs the error; it is not passed on to any caller.
     */
    override fun invoke(it: PurchasesError) {
        errorLog("Error syncing purchases $it")
    }
}
