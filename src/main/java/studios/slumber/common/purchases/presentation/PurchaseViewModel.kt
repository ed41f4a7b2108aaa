/*
 * Exposes the app's purchase state to the UI as LiveData and drives RevenueCat configuration,
 * offering fetches, purchases and restores. Each public LiveData getter builds a fresh
 * distinctUntilChanged/map chain over a lazy private MutableLiveData, and those map steps write
 * CommonGlobal, the repository cache and the derived full-access and free-trial values, but only
 * while the chain is observed. Full access comes from the acquired-items set: purchase and restore
 * results toggle AcquiredItem.FullAccess there, and the acquiredItems map pushes that into
 * hasFullAccess. configureIfNecessary configures Purchases once, then loads cached items, restores
 * and fetches offers. An offline offering failure registers a network callback, which the next
 * loadOffers call unregisters.
 */
package studios.slumber.common.purchases.presentation

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.appsflyer.AppsFlyerLib
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.extensions.isInternetAvailable
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.extensions.hasFreeTrial
import studios.slumber.common.extensions.filterAndLogErrors
import studios.slumber.common.purchases.domain.AcquiredItem
import studios.slumber.common.purchases.domain.ISyncPurchaseRepository
import studios.slumber.common.purchases.domain.PurchaseConfig
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.domain.PurchaseTools
import studios.slumber.common.purchases.domain.SlumberPurchaseError

/**
 * Holds the purchase state (full access, acquired items, offers) for the UI and runs
 * purchases and restores through RevenueCat.
 */
class PurchaseViewModel(
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
    private val configuration: PurchaseConfig,
    private val dataRepository: ISyncPurchaseRepository
) : AndroidViewModel(
    application
) {

    /**
     * This is written only from the acquiredItems map, so hasFullAccess stays null until
     * acquiredItems has an active observer.
     */
    private val hasFullAccessMutable by lazy { MutableLiveData<Boolean?>(null) }

    /**
     * `null` until the full access state is known.
     */
    val hasFullAccess: LiveData<Boolean?>
        get() = hasFullAccessMutable.distinctUntilChanged().map {
            // A null value is stored as false in the global flag and the repository cache, while
            // the LiveData itself still emits null.
            CommonGlobal.hasFullAccess = it == true
            dataRepository.updateCachedFullAccessState(it == true)
            it
        }

    /**
     * Seeded from the items cached in the repository.
     */
    private val acquiredItemsMutable by lazy {
        // A null from the repository becomes an empty set, so updateAcquiredItem always has a set
        // to copy.
        MutableLiveData(
            dataRepository.getAcquiredItems() ?: setOf()
        )
    }
    val acquiredItems: LiveData<Set<AcquiredItem>>
        get() = acquiredItemsMutable.distinctUntilChanged().map {
            it.toString()
            // Full access is derived from the set: emitting {FullAccess} sets true, and emitting
            // an empty set sets false.
            hasFullAccessMutable.value = AcquiredItem.FullAccess in it
            CommonGlobal.setAcquiredItems(it)
            it
        }

    /**
     * Written only from the currentOffer map, so it stays null until currentOffer is observed and
     * an offering arrives.
     */
    private val hasFreeTrialMutable by lazy { MutableLiveData<Boolean?>(null) }
    val hasFreeTrial: LiveData<Boolean?>
        get() = hasFreeTrialMutable.distinctUntilChanged()

    /**
     * When [PurchaseConfig.useCustomAsCurrent] is set, this holds the stored custom offering
     * if there is one.
     */
    private val currentOfferMutable by lazy { MutableLiveData<Offering?>(null) }
    val currentOffer: LiveData<Offering?>
        get() = currentOfferMutable.distinctUntilChanged().map {
            it.toString()
            // A null offering counts as no free trial, so hasFreeTrial becomes false rather than
            // null once a null offering passes through.
            CommonGlobal.hasFreeTrial = it?.hasFreeTrial() == true
            CommonGlobal.currentOffer = it
            hasFreeTrialMutable.value = CommonGlobal.hasFreeTrial
            it
        }

    /**
     * The stored custom offering, kept apart from [currentOffer] only while
     * [PurchaseConfig.useCustomAsCurrent] is off; otherwise it stays `null`.
     */
    private val customOfferMutable by lazy { MutableLiveData<Offering?>(null) }
    val customOffer: LiveData<Offering?>
        get() = customOfferMutable.distinctUntilChanged()

    /**
     * All offerings from the last successful fetch.
     */
    private val allOffersMutable by lazy { MutableLiveData<Any?>(null) }
    val allOffers: LiveData<Any?>
        get() = allOffersMutable.distinctUntilChanged()

    /**
     * Later uses go through ?., so if the service is unavailable the offline wait and the
     * unregister are skipped.
     */
    private val connectivityManager by lazy {
        application.getSystemService(ConnectivityManager::class.java)
    }

    /**
     * A simple method for syncing base data with VM data
     */
    private fun loadExternalData() {
        // A null from the repository leaves the current set untouched, so cached items are never
        // cleared by this call.
        dataRepository.getAcquiredItems()?.apply {
            acquiredItemsMutable.value = this
            "Loaded ${this}"
        }
    }

    /**
     * Logs the AppsFlyer trial start only when the integration is enabled and the entitlement's
     * period is TRIAL; a null entitlement logs nothing.
     */
    private fun logTrialEventIfNecessary(entitlementInfo: EntitlementInfo?) {
        if (
            configuration.isAppsFlyerIntegrated &&
            entitlementInfo?.periodType == PeriodType.TRIAL
        ) {
            AppsFlyerLib.getInstance().logEvent(
                application, "af_start_trial",
                mapOf("af_content_id" to entitlementInfo.productIdentifier)
            )
        }
    }

    /**
     * Only an Entitlement result changes state; any other result leaves full access as it was. A
     * null isEntitled is treated as false and removes FullAccess.
     */
    private fun queryAndUpdateEntitlementStatus(ignoreCache: Boolean) {
        PurchaseTools.getCustomerInfo(
            ignoreCache,
            configuration.fullAccessEntitlementId,
            object : PurchaseEventListener {
                override fun onResult(result: PurchaseResult) {
                    if (result is PurchaseResult.Entitlement) {
                        val hasEntitlement = result.isEntitled ?: false
                        "Purchase active: ${result.isEntitled}, ${result.info?.productIdentifier}"
                        updateFullAccess(hasEntitlement)
                    }
                }
            }
        )
    }

    private fun updateFullAccess(addFullAccess: Boolean) {
        // Reloading cached items first makes the FullAccess toggle apply on top of the
        // repository's current set instead of an older copy held here.
        loadExternalData()
        updateAcquiredItem(AcquiredItem.FullAccess, addFullAccess)
    }

    /**
     * If it is configured, do not configure again, but load the cached items, restore
     * purchases and load the offers.
     */
    fun configureIfNecessary(shouldForceLoadOffers: Boolean) {
        if (!Purchases.isConfigured) {
            PurchaseTools.configure(
                application,
                configuration,
                dataRepository
            )
        }
        loadExternalData()
        restorePurchases(null)
        // The forced path always fetches, while the other path fetches only when no offering is
        // held yet, with retryCount 0 so an online failure is not retried.
        if (shouldForceLoadOffers) loadOffers() else reloadOffersIfNecessary()
    }

    /**
     * Loads the cached items, then queries the full access entitlement.
     */
    fun loadAcquiredItems(ignoreCache: Boolean = false) {
        loadExternalData()
        queryAndUpdateEntitlementStatus(ignoreCache)
    }

    /**
     * Gives up from the 11th try on; the 10th try is flagged as the final one.
     * Without internet, waits for a network before trying again.
     */
    fun loadOffers(retryCount: Int = 1) {
        // Clears any callback left from an earlier offline failure. runCatching absorbs the
        // exception thrown when no callback is registered.
        runCatching { connectivityManager?.unregisterNetworkCallback(networkCallback) }
        // Starting from the default 1, online failures retry with 2, 3 and so on; the call with 10
        // is flagged final, and 11 returns at once, so there are at most ten attempts.
        if (retryCount >= 11) return
        PurchaseTools.getOfferings(object : PurchaseEventListener {
            override fun onResult(result: PurchaseResult) {
                when (result) {
                    is PurchaseResult.OfferingList -> {
                        // Posted rather than set, so allOffers updates asynchronously while the
                        // offer fields below update at once.
                        allOffersMutable.postValue(result.values)
                        // The stored custom offering takes priority over the current one
                        if (configuration.useCustomAsCurrent == true) {
                            // The stored id is looked up in the fetched map. The fallback to the
                            // current offering runs only when no id is stored; a stored id absent
                            // from the map sets currentOffer to null.
                            dataRepository.getCustomOffer()?.also {
                                currentOfferMutable.value =
                                    result.values.all.get(it)
                            } ?: result.values.current?.also {
                                currentOfferMutable.value = it
                            }
                            customOfferMutable.value = null
                        } else {
                            // A null current offering leaves the previous currentOffer value in
                            // place.
                            result.values.current?.also {
                                currentOfferMutable.value = it
                            }
                            dataRepository.getCustomOffer()?.also {
                                customOfferMutable.value =
                                    result.values.all.get(it)
                            } ?: run {
                                customOfferMutable.value = null
                            }
                        }
                    }
                    is PurchaseResult.PurchaseFail -> {
                        // While offline, no retry is counted; onAvailable later calls loadOffers
                        // with the default 1, restarting the count.
                        if (!application.isInternetAvailable) {
                            connectivityManager?.also {
                                it.registerNetworkCallback(
                                    networkRequest,
                                    networkCallback
                                )
                            }
                        } else if (retryCount > 0) {
                            // Retries run in viewModelScope, so any retry still pending stops when
                            // the ViewModel is cleared.
                            viewModelScope.launchIO {
                                loadOffers(retryCount + 1)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }, retryCount == 10)
    }

    fun purchase(
        storeProduct: StoreProduct?,
        activity: Activity,
        eventListener: PurchaseEventListener?
    ) {
        // A null product returns without notifying eventListener.
        storeProduct ?: return

        storeProduct.id
        Purchases.sharedInstance.purchase(
            PurchaseParams.Builder(
                activity,
                storeProduct
            ).build(), object : PurchaseCallback {
                override fun onCompleted(
                    storeTransaction: StoreTransaction,
                    customerInfo: CustomerInfo
                ) {
                    // The purchase only counts when the full-access entitlement is active in the
                    // returned customer info.
                    val entitlementInfo = PurchaseTools.getActiveEntitlementInfo(
                        customerInfo,
                        configuration.fullAccessEntitlementId
                    )
                    if (entitlementInfo != null) {
                        CommonGlobal.purchasedProductId = entitlementInfo.productIdentifier
                        updateFullAccess(true)
                        eventListener?.onResult(
                            PurchaseResult.PurchaseSuccess(
                                storeTransaction,
                                customerInfo
                            )
                        )
                    } else {
                        // The store transaction completed without an active entitlement, so status
                        // is re-queried past the cache and the caller gets PurchaseFail with no
                        // error object.
                        queryAndUpdateEntitlementStatus(true)
                        eventListener?.onResult(PurchaseResult.PurchaseFail(null))
                        Logger.logError(Throwable("Entitlement not found"), application)
                    }

                    // Runs on both branches; with a null entitlement it logs nothing.
                    logTrialEventIfNecessary(entitlementInfo)

                    storeTransaction.orderId
                }

                override fun onError(error: PurchasesError, userCancelled: Boolean) {
                    // A user cancellation or an already-running purchase does not notify the
                    // listener, but the error still reaches filterAndLogErrors.
                    if (!userCancelled && error.code != PurchasesErrorCode.OperationAlreadyInProgressError) {
                        eventListener?.onResult(
                            PurchaseResult.PurchaseFail(error)
                        )
                    }
                    error.filterAndLogErrors()
                }
            })
    }

    fun reloadOffersIfNecessary(retryCount: Int = 0) {
        // Fetches only when there is no current offering and either no custom offering is held or
        // no custom id is stored.
        if (currentOfferMutable.value == null) {
            if (customOfferMutable.value == null || dataRepository.getCustomOffer() == null) {
                loadOffers(retryCount)
            }
        }
    }

    /**
     * Restores purchases, updates full access and reports the outcome to [eventListener].
     */
    fun restorePurchases(eventListener: PurchaseEventListener?) {
        // Without configuration the listener is not called; only the NotConfigured error is
        // logged.
        if (!Purchases.isConfigured) {
            Logger.logError(
                SlumberPurchaseError.NotConfigured.error,
                application
            )
            return
        }

        Purchases.sharedInstance.restorePurchases(object : ReceiveCustomerInfoCallback {
            override fun onError(error: PurchasesError) {
                // A failed restore still re-queries the entitlement ignoring the cache, so full
                // access can change even on this path.
                queryAndUpdateEntitlementStatus(true)
                eventListener?.onResult(
                    PurchaseResult.RestoreFail(error)
                )
                error.filterAndLogErrors()
            }

            override fun onReceived(customerInfo: CustomerInfo) {
                if (PurchaseTools.isEntitlementActive(
                        customerInfo, configuration.fullAccessEntitlementId
                    )
                ) {
                    CommonGlobal.purchasedProductId =
                        customerInfo.entitlements.active[configuration.fullAccessEntitlementId]?.productIdentifier
                    updateFullAccess(true)
                    eventListener?.onResult(
                        PurchaseResult.RestoreSuccess(
                            customerInfo
                        )
                    )
                } else {
                    // An inactive entitlement is reported as Fail with NoPriorPurchaseFound rather
                    // than RestoreFail, after the status is re-queried past the cache.
                    queryAndUpdateEntitlementStatus(true)
                    eventListener?.onResult(
                        PurchaseResult.Fail(
                            SlumberPurchaseError.NoPriorPurchaseFound
                        )
                    )
                }

                customerInfo.entitlements.active.keys.joinToString()
            }

        })
    }

    fun updateAcquiredItem(item: AcquiredItem, toAdd: Boolean) {
        item.toString()
        // A new set is assigned, and distinctUntilChanged compares by equality, so adding an item
        // already present, for example FullAccess to {FullAccess}, emits nothing.
        acquiredItemsMutable.value?.toMutableSet()?.apply {
            if (toAdd) {
                add(item)
            } else {
                remove(item)
            }
            acquiredItemsMutable.value = this
        }
    }

    /**
     * Matches networks with internet capability on either Wi-Fi or cellular transport.
     */
    private val networkRequest = NetworkRequest.Builder().apply {
        addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
    }.build()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // The default retryCount 1 starts a fresh count, and loadOffers unregisters this
            // callback before fetching.
            loadOffers()
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
        }
    }

    //region Public purchase functions

    /**
     * @param value can be a product ID or a product
     */
    fun purchase(value: Any?, activity: Activity, eventListener: PurchaseEventListener?) {
        // A StoreProduct or a String goes to the matching overload. Null or any other type does
        // nothing, and the listener is not called.
        if (value is StoreProduct) {
            purchase(value, activity, eventListener)
        } else if (value is String) {
            purchase(value, activity, eventListener)
        }
    }

    fun purchase(
        productId: String,
        activity: Activity,
        eventListener: PurchaseEventListener?
    ) {
        // Only the first returned product is bought; an empty list ends silently. Only Fail or
        // PurchaseFail results are passed on to the caller's listener.
        PurchaseTools.getProduct(
            productId,
            object : PurchaseEventListener {
                override fun onResult(result: PurchaseResult) {
                    if (result is PurchaseResult.ProductList) {
                        result.storeProducts.firstOrNull()?.also {
                            purchase(it, activity, eventListener)
                        }
                    } else if (result is PurchaseResult.Fail || result is PurchaseResult.PurchaseFail) {
                        eventListener?.onResult(result)
                    }
                }
            })
    }
    //endregion
}
