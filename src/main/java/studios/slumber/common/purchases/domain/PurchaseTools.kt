/*
 * Wraps the RevenueCat Purchases singleton for the app. It configures the SDK once with the
 * repository's user id, attaches AppsFlyer and Firebase identifiers, and forwards AppsFlyer
 * campaign data as subscriber attributes. Restore, customer info, offerings, product and purchase
 * calls all report outcomes as PurchaseResult values to an optional PurchaseEventListener and pass
 * SDK errors to the filterAndLog extensions. Entitlement checks all go through
 * getActiveEntitlementInfo, which looks only at active entitlements. configure must run first:
 * restorePurchases, syncPurchases and getCustomerInfo check Purchases.isConfigured, but
 * getOfferings, purchase, getProduct, getProducts and addAppsFlyerCampaignAttributes use
 * sharedInstance without that check.
 */
package studios.slumber.common.purchases.domain

import android.app.Activity
import android.content.Context

import com.appsflyer.AppsFlyerLib
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.GetStoreProductsCallback
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.SyncPurchasesCallback
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.syncAttributesAndOfferingsIfNeededWith

import studios.slumber.common.Logger
import studios.slumber.common.extensions.filterAndLogErrors
import studios.slumber.common.extensions.filterAndLogSyncErrors

object PurchaseTools {

    /**
     * Sets the AppsFlyer id on the given instance, then asks the SDK to sync attributes and
     * offerings if needed. Success is ignored and failures go to logOfferingSyncError along with
     * the id. configure calls it from the completion of its first sync.
     */
    fun syncAppsFlyerId(purchases: Purchases, appsFlyerId: String, offerings: Offerings) {
        purchases.setAppsflyerID(appsFlyerId)
        purchases.syncAttributesAndOfferingsIfNeededWith(
            { error -> logOfferingSyncError(appsFlyerId, error) }
        ) { }
    }

    fun configure(
        context: Context,
        configuration: PurchaseConfig,
        dataRepository: ISyncPurchaseRepository,
    ) {

        fun setFirebaseInstanceId(purchases: Purchases, firebaseId: String?) {
            purchases.setFirebaseAppInstanceID(firebaseId)
        }

        // Repeat calls return here, so the key and user id from the first call stay in effect for
        // the rest of the process.
        if (Purchases.isConfigured) return

        // The app user id comes from the repository, so purchases are tied to that id rather than
        // to an anonymous one.
        val purchases: Purchases =
            Purchases.configure(
                PurchasesConfiguration.Builder(context, configuration.revenueCatKey)
                    .appUserID(dataRepository.getUserId())
                    .build()
            )

        purchases.collectDeviceIdentifiers()

        if (configuration.isAppsFlyerIntegrated) {

            // A null or blank UID only logs AppsFlyerUIDNotSet, and no AppsFlyer id is attached in
            // that case.
            val appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
            purchases.run {
                if (appsflyerId.isNullOrBlank()) {
                    Logger.logError(error = SlumberPurchaseError.AppsFlyerUIDNotSet.error, context)
                } else {
                    // The AppsFlyer ID is attached only after the first sync has completed
                    purchases.setAppsflyerID(null)
                    // This is a two-step chain. The first sync runs with the AppsFlyer id set to
                    // null. Its offerings callback then calls syncAppsFlyerId, which sets the real
                    // id and triggers a second sync. If the first sync fails, only
                    // logAttributeSyncError runs and the id is never set.
                    purchases.syncAttributesAndOfferingsIfNeededWith(
                        ::logAttributeSyncError
                    ) { offerings ->
                        syncAppsFlyerId(purchases, appsflyerId, offerings)
                    }
                }
            }
        }

        // The Firebase app instance id arrives asynchronously and is attached only on success. No
        // failure listener is registered, so a failed lookup leaves the id unset without logging.
        Firebase.analytics.appInstanceId.addOnSuccessListener { firebaseID ->
            setFirebaseInstanceId(purchases, firebaseId = firebaseID)
        }
    }

    /**
     * Restore counts as successful only if the given entitlement is active afterwards.
     * RestoreFail(null) means the restore finished without that entitlement, while
     * RestoreFail(error) means the SDK call itself failed. When the SDK is not configured, only an
     * error is logged and the listener is never called.
     */
    fun restorePurchases(eventListener: PurchaseEventListener?, fullAccessEntitlementId: String) {
        if (Purchases.isConfigured) {
            Purchases.sharedInstance.restorePurchases(object : ReceiveCustomerInfoCallback {
                override fun onReceived(customerInfo: CustomerInfo) {
                    val isSuccess = isEntitlementActive(customerInfo, fullAccessEntitlementId)
                    if (isSuccess) {
                        eventListener?.onResult(PurchaseResult.RestoreSuccess(customerInfo))
                    } else {
                        eventListener?.onResult(PurchaseResult.RestoreFail(null))
                    }
                    Logger.logDebug { customerInfo.entitlements.active.keys.joinToString() }
                }

                override fun onError(error: PurchasesError) {
                    eventListener?.onResult(PurchaseResult.RestoreFail(error))
                    error.filterAndLogErrors()
                }
            })
        } else {
            Logger.logError(error = SlumberPurchaseError.NotConfigured.error, null)
        }
    }

    /**
     * Fire-and-forget: the returned customer info is discarded, and only errors are logged.
     */
    fun syncPurchases() {
        if (Purchases.isConfigured) {
            Purchases.sharedInstance.syncPurchases(object : SyncPurchasesCallback {
                override fun onSuccess(customerInfo: CustomerInfo) {}

                override fun onError(error: PurchasesError) {
                    error.filterAndLogErrors()
                }
            })
        } else {
            Logger.logError(error = SlumberPurchaseError.NotConfigured.error, null)
        }
    }

    /**
     * Errors reach the listener as PurchaseFail in every case. shouldLogError = false only
     * suppresses the logging.
     */
    fun getOfferings(eventListener: PurchaseEventListener?, shouldLogError: Boolean = true) {
        fun onError(error: PurchasesError) {
            eventListener?.onResult(PurchaseResult.PurchaseFail(error = error))
            if (shouldLogError) {
                error.filterAndLogErrors()
            }
        }

        // On success, the listener receives the whole Offerings object.
        Purchases.sharedInstance.getOfferingsWith(::onError) { offerings ->
            eventListener?.onResult(PurchaseResult.OfferingList(offerings))
            Logger.logDebug { offerings.all.keys.joinToString() }
        }
    }

    fun purchase(
        storeProduct: StoreProduct?,
        activity: Activity,
        fullAccessEntitlementId: String,
        eventListener: PurchaseEventListener?,
    ) {
        // A null product returns silently, without calling the listener.
        if (storeProduct == null) return
        Purchases.sharedInstance.purchase(
            PurchaseParams.Builder(activity, storeProduct).build(),
            object : PurchaseCallback {
                override fun onCompleted(
                    storeTransaction: StoreTransaction,
                    customerInfo: CustomerInfo,
                ) {
                    // A completed transaction is reported as PurchaseSuccess only when the
                    // entitlement is active in the returned customer info. Otherwise the listener
                    // gets PurchaseFail(null), which separates a missing entitlement from an SDK
                    // error.
                    val isEntitlementActive =
                        getActiveEntitlementInfo(customerInfo, fullAccessEntitlementId) != null
                    if (isEntitlementActive) {
                        eventListener?.onResult(
                            PurchaseResult.PurchaseSuccess(
                                storeTransaction,
                                customerInfo
                            )
                        )
                    } else {
                        eventListener?.onResult(PurchaseResult.PurchaseFail(null))
                    }
                    Logger.logVerbose { storeTransaction.orderId }
                }

                override fun onError(error: PurchasesError, userCancelled: Boolean) {
                    // User cancellation and OperationAlreadyInProgressError are kept from the
                    // listener, so the UI sees no failure for them. All errors, these included,
                    // are still passed to filterAndLogErrors.
                    if (!userCancelled && error.code != PurchasesErrorCode.OperationAlreadyInProgressError) {
                        eventListener?.onResult(PurchaseResult.PurchaseFail(error))
                    }
                    error.filterAndLogErrors()
                }
            })
    }

    fun getCustomerInfo(
        ignoreCache: Boolean,
        fullAccessEntitlementId: String,
        eventListener: PurchaseEventListener?,
    ) {
        if (Purchases.isConfigured) {
            // When ignoreCache is true, FETCH_CURRENT is used; when false, CACHED_OR_FETCHED is
            // used, which may answer from the cache.
            Purchases.sharedInstance.getCustomerInfo(
                if (ignoreCache) CacheFetchPolicy.FETCH_CURRENT else CacheFetchPolicy.CACHED_OR_FETCHED,
                object : ReceiveCustomerInfoCallback {
                    override fun onReceived(customerInfo: CustomerInfo) {
                        val entitlementInfo =
                            getActiveEntitlementInfo(customerInfo, fullAccessEntitlementId)
                        // Entitlement carries the info (null when the id is not among the active
                        // entitlements) and a flag that is true only when the info exists and
                        // reports isActive.
                        eventListener?.onResult(
                            PurchaseResult.Entitlement(
                                entitlementInfo,
                                entitlementInfo != null && entitlementInfo.isActive
                            )
                        )
                        Logger.logDebug { customerInfo.entitlements.active.keys.joinToString() }
                    }

                    override fun onError(error: PurchasesError) {
                        eventListener?.onResult(PurchaseResult.PurchaseFail(error))
                        error.filterAndLogErrors()
                    }

                })
        } else {
            // Unlike restorePurchases, this path also notifies the listener, with
            // Fail(NotConfigured), so callers waiting on a result are not left hanging.
            val error = SlumberPurchaseError.NotConfigured
            Logger.logError(error = error.error, null)
            eventListener?.onResult(PurchaseResult.Fail(error))
        }
    }

    fun getProduct(productId: String, eventListener: PurchaseEventListener?) {
        val storeProductCallback = object : GetStoreProductsCallback {
            override fun onReceived(storeProducts: List<StoreProduct>) {

                // Only the first returned product is used. An empty list is reported as
                // ProductIdNotFound for the original, unsplit id.
                val product = storeProducts.firstOrNull()

                if (product != null) {

                    eventListener?.onResult(PurchaseResult.ProductList(listOf(product)))

                    Logger.logDebug {
                        product.id
                    }

                } else {
                    val notFoundException = SlumberPurchaseError.ProductIdNotFound(productId)
                    eventListener?.onResult(PurchaseResult.Fail(notFoundException))
                }
            }

            override fun onError(error: PurchasesError) {
                // Unavailable products are mapped to the same ProductIdNotFound as an empty
                // result. Any other error code is reported as PurchaseFail with the SDK error.
                if (error.code == PurchasesErrorCode.ProductNotAvailableForPurchaseError) {

                    val notFoundException = SlumberPurchaseError.ProductIdNotFound(productId)
                    eventListener?.onResult(PurchaseResult.Fail(notFoundException))

                } else {
                    eventListener?.onResult(PurchaseResult.PurchaseFail(error = error))
                }

                error.filterAndLogErrors()
            }
        }

        // Only the part before the first colon is sent to the store, so "premium:monthly" becomes
        // "premium". An id without a colon passes through unchanged.
        Purchases.sharedInstance.getProducts(
            productIds = listOf(productId.split(":")[0]),
            callback = storeProductCallback
        )
    }

    fun getProducts(productIds: List<String>, eventListener: PurchaseEventListener?) {
        // Each id is cut at its first colon, as in getProduct. The list is otherwise passed
        // through as given, with its order and duplicates intact.
        val ids = productIds.map { it.split(":")[0] }
        Purchases.sharedInstance.getProducts(
            productIds = ids,
            callback = object : GetStoreProductsCallback {
                override fun onError(error: PurchasesError) {
                    eventListener?.onResult(PurchaseResult.PurchaseFail(error))
                    error.filterAndLogErrors()
                }

                override fun onReceived(storeProducts: List<StoreProduct>) {

                    // The received list is forwarded as-is, even when it is empty. Unlike
                    // getProduct, this path has no not-found result.
                    eventListener?.onResult(PurchaseResult.ProductList(storeProducts))

                    Logger.logDebug { storeProducts.joinToString { it.id } }
                }
            })
    }


    /**
     * The lookup is done in the active map, so an expired or unknown id gives null, as does one
     * that was never granted.
     */
    fun getActiveEntitlementInfo(
        customerInfo: CustomerInfo,
        id: String,
    ): EntitlementInfo? = customerInfo.entitlements.active[id]

    fun isEntitlementActive(customerInfo: CustomerInfo, id: String): Boolean {
        return getActiveEntitlementInfo(customerInfo, id) != null
    }

    /**
     * Five AppsFlyer keys go to dedicated RevenueCat setters. The other known keys are copied into
     * a map, with af_ad_id renamed to ad_id and af_siteid renamed to siteid. Missing keys are
     * skipped. Null data still sets an empty map and triggers a sync. Any exception, for example
     * from sharedInstance, is caught and logged.
     */
    fun addAppsFlyerCampaignAttributes(data: Map<String, String>?) {
        try {
            Logger.logDebug { data.toString() }
            val attributes = mutableMapOf<String, String>()

            data?.get("media_source")?.let { Purchases.sharedInstance.setMediaSource(it) }
            data?.get("campaign")?.let { Purchases.sharedInstance.setCampaign(it) }
            data?.get("adgroup")?.let { Purchases.sharedInstance.setAdGroup(it) }
            data?.get("af_ad")?.let { Purchases.sharedInstance.setAd(it) }
            data?.get("af_keywords")?.let { Purchases.sharedInstance.setKeyword(it) }
            data?.get("campaign_id")?.let { attributes["campaign_id"] = it }
            data?.get("adgroup_id")?.let { attributes["adgroup_id"] = it }
            data?.get("af_ad_id")?.let { attributes["ad_id"] = it }
            data?.get("adset")?.let { attributes["adset"] = it }
            data?.get("adset_id")?.let { attributes["adset_id"] = it }
            data?.get("af_siteid")?.let { attributes["siteid"] = it }
            data?.get("click_time")?.let { attributes["click_time"] = it }
            data?.get("install_time")?.let { attributes["install_time"] = it }

            // Attributes are set before the sync call so that this sync can include them. Only
            // sync failures are handled.
            Purchases.sharedInstance.apply {
                setAttributes(
                    attributes
                )
                syncAttributesAndOfferingsIfNeededWith(
                    ::logAttributeSyncError
                ) { }
            }

        } catch (e: Exception) {
            Logger.logError(error = e, null)
        }
    }

    /**
     * Used as the error callback for attribute syncs. It logs the raw error at debug level, then
     * applies the sync-specific filtering.
     */
    private fun logAttributeSyncError(error: PurchasesError) {
        Logger.logDebug { error.toString() }
        error.filterAndLogSyncErrors()
    }

    /**
     * This does the same work as logAttributeSyncError, but it is reached from syncAppsFlyerId and
     * is handed the AppsFlyer id along with the error.
     */
    private fun logOfferingSyncError(attachAttributes: String, error: PurchasesError) {
        Logger.logDebug { error.toString() }
        error.filterAndLogSyncErrors()
    }

}
