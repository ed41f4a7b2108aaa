/*
 * Holds the app-wide playback and subscription state and connects the player service and billing
 * to it. onCreate configures the purchases library, builds the intent for BedtimeFanPlayer, stores
 * itself in the companion's instance, sets up the ConsentManager billing client and loads a stored
 * yearly SKU from shared preferences. When billing setup finishes and the premiumKey preference is
 * false, querySkuDetails requests that SKU and copies its currency and price into fields. Purchase
 * updates are checked against premiumSkus; each change of the premiumKey preference is announced
 * in-process by broadcastUpgradeResult, while serviceConnection publishes the bound player as
 * BedtimeFanPlayer.currentPlayer.
 */
package com.evdanor.bedtimefan.application

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.bedtimefan.app.billing.ConsentManager
import com.bedtimefan.app.billing.QuerySkuDetailsTask
import com.bedtimefan.app.billing.SkuData
import com.bedtimefan.app.common.analytics.FirebaseLogger
import com.sdk.events.SdkInitializer
import com.revenuecat.purchases.Purchases
import com.midetec.sgplayerandroid.MideTecPlayer

class BedtimeFanApplication : Application() {
    /**
     * Assigned in onCreate and read by serviceConnection, so a connection callback arriving before
     * onCreate would throw UninitializedPropertyAccessException.
     */
    lateinit var bedtimeFanPlayerIntent: Intent

    var fanSpeed = FanSpeed.SPEED_OFF

    var soundType = SoundType2.FAN

    var musicMode = MusicMode.MUSIC_OFF

    /**
     * True for every mode except MUSIC_OFF; for example DEEP_SLEEP gives true.
     */
    val isMusicOn: Boolean
        get() = musicMode != MusicMode.MUSIC_OFF

    /**
     * True for SPEED_LOW, SPEED_MED or SPEED_HI, and false only for SPEED_OFF.
     */
    val isFanSpeedOn: Boolean
        get() = fanSpeed != FanSpeed.SPEED_OFF

    var isPremium = false

    /**
     * Null until initBillingClient runs; querySkuDetails returns at once while it is null.
     */
    var billingClient: ConsentManager? = null

    /**
     * Defaults for currency and price; they stay in place until a successful SKU query overwrites
     * them.
     */
    var currency = "USD"

    var price = 19.99

    /**
     * querySkuDetails queries only this SKU; onCreate replaces it with the stored
     * premiumYearlySkuKey value when that preference exists.
     */
    var yearlySku = "com.bedtimefan.subscription_yearly_19y_f1w"

    /**
     * A purchased item counts as premium only if its sku is in this list; purchases of any other
     * SKU are ignored by onPurchasesUpdated.
     */
    var premiumSkus = listOf(
        "com.bedtimefan.subscription_yearly_19y_f1w",
        "com.bedtimefan.subscription_yearly_14y_f1w",
        "com.bedtimefan.subscription_yearly_9y_f1w"
    )

    /**
     * Connection callbacks that keep BedtimeFanPlayer.currentPlayer in step with the bound player
     * service.
     */
    val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The unchecked cast throws if the binder is null or is not a
            // MideTecPlayer.LocalBinder, so this connection suits only that service.
            val binder = service as MideTecPlayer.LocalBinder
            BedtimeFanPlayer.currentPlayer = binder.getInstance()
            // From API 26 the platform limits plain startService for apps in the background, so
            // startForegroundService is used there; the started service must then call
            // startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(getInstance(), bedtimeFanPlayerIntent)
            } else {
                getInstance().startService(bedtimeFanPlayerIntent)
            }
            // currentPlayer was assigned a few lines above, so the safe call normally goes through
            // and hands the same intent to the bound instance.
            BedtimeFanPlayer.currentPlayer?.startService(bedtimeFanPlayerIntent)
            Log.i("BedtimeFanApplication", "Service connected")
        }

        // Called when the connection with the service disconnect unexpectedly
        override fun onServiceDisconnected(name: ComponentName?) {
            // Cleared so code reading currentPlayer sees that no player is bound.
            BedtimeFanPlayer.currentPlayer = null
            Log.i("BedtimeFanApplication", "Service disconnected")
        }
    }

    /**
     * Sends the action kUpgradePurchaseComplete with the boolean extra isPremiumSubscription;
     * onPurchasesUpdated calls it with true on a new premium purchase and with false when premium
     * lapses.
     */
    fun broadcastUpgradeResult(isPremium: Boolean) {
        // Broadcast the upgrade result
        val intent = Intent("kUpgradePurchaseComplete")
        intent.putExtra("isPremiumSubscription", isPremium)
        // LocalBroadcastManager delivers only to receivers registered with it in this process
        // under the same action.
        LocalBroadcastManager.getInstance(getInstance()).sendBroadcast(intent)
    }

    /**
     * The order matters: the player intent and instance must exist before callbacks read them, and
     * initBillingClient must run before querySkuDetails can do anything.
     */
    override fun onCreate() {
        super.onCreate()
        Purchases.configure(this, "REVENUECAT_API_KEY", null, true)
        bedtimeFanPlayerIntent = Intent(this, BedtimeFanPlayer::class.java)
        SdkInitializer.initialize(this, null)
        // Set before initBillingClient so the billing callbacks, which reach the app through
        // getInstance(), get this object.
        instance = this
        initBillingClient()
        val sharedPref = getSharedPreferences(
            "com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE
        )
        // Sound levels per music mode
        val soundModeMap = mapOf(
            "SOOTHE" to mapOf(
                "FAN_LOW" to 55,
                "FAN_MEDIUM" to 55,
                "FAN_HIGH" to 55,

                "RAIN_LOW" to 33,
                "RAIN_MEDIUM" to 82,
                "RAIN_HIGH" to 88,

                "CRICKETS_LOW" to 65,
                "CRICKETS_MEDIUM" to 70,
                "CRICKETS_HIGH" to 78,

                "FIRE_LOW" to 41,
                "FIRE_MEDIUM" to 72,
                "FIRE_HIGH" to 86
            ),
            "HEALING_CALM" to mapOf(
                "FAN_LOW" to 46,
                "FAN_MEDIUM" to 49,
                "FAN_HIGH" to 53,

                "RAIN_LOW" to 29,
                "RAIN_MEDIUM" to 72,
                "RAIN_HIGH" to 88,

                "CRICKETS_LOW" to 38,
                "CRICKETS_MEDIUM" to 35,
                "CRICKETS_HIGH" to 60,

                "FIRE_LOW" to 42,
                "FIRE_MEDIUM" to 60,
                "FIRE_HIGH" to 75
            ),
            "DEEP_SLEEP" to mapOf(
                "FAN_LOW" to 42,
                "FAN_MEDIUM" to 47,
                "FAN_HIGH" to 49,

                "RAIN_LOW" to 29,
                "RAIN_MEDIUM" to 82,
                "RAIN_HIGH" to 88,

                "CRICKETS_LOW" to 29,
                "CRICKETS_MEDIUM" to 40,
                "CRICKETS_HIGH" to 74,

                "FIRE_LOW" to 36,
                "FIRE_MEDIUM" to 61,
                "FIRE_HIGH" to 81
            ),
            "ULTRA_RELAX" to mapOf(
                "FAN_LOW" to 53,
                "FAN_MEDIUM" to 57,
                "FAN_HIGH" to 62,

                "RAIN_LOW" to 50,
                "RAIN_MEDIUM" to 88,
                "RAIN_HIGH" to 94,

                "CRICKETS_LOW" to 50,
                "CRICKETS_MEDIUM" to 70,
                "CRICKETS_HIGH" to 88,

                "FIRE_LOW" to 50,
                "FIRE_MEDIUM" to 75,
                "FIRE_HIGH" to 88
            )
        )
        // getString returns null when the key was never written, and the elvis then keeps the
        // current default SKU.
        val yearlySkuKey = sharedPref.getString("premiumYearlySkuKey", null)
        yearlySku = yearlySkuKey ?: yearlySku
    }

    /**
     * Builds a new ConsentManager whose listener drives price refresh and premium reconciliation;
     * calling it again replaces the earlier client in billingClient.
     */
    fun initBillingClient() {
        billingClient = ConsentManager(this, object : ConsentManager.Escapades {
            // Runs once the billing connection is ready; prices are refreshed only after this
            // point.
            override fun onBillingClientSetupFinished() {
                Log.d("BedtimeFanApplication", "onBillingClientSetupFinished")
                val context = getInstance()
                val sharedPref = context.getSharedPreferences(
                    "com.kitefaster.whitenoise.preference_file_key",
                    Context.MODE_PRIVATE
                )
                // Sound levels per music mode
                val soundModeMap = mapOf(
                    "SOOTHE" to mapOf(
                        "FAN_LOW" to 55,
                        "FAN_MEDIUM" to 55,
                        "FAN_HIGH" to 55,

                        "RAIN_LOW" to 33,
                        "RAIN_MEDIUM" to 82,
                        "RAIN_HIGH" to 88,

                        "CRICKETS_LOW" to 65,
                        "CRICKETS_MEDIUM" to 70,
                        "CRICKETS_HIGH" to 78,

                        "FIRE_LOW" to 41,
                        "FIRE_MEDIUM" to 72,
                        "FIRE_HIGH" to 86
                    ),
                    "HEALING_CALM" to mapOf(
                        "FAN_LOW" to 46,
                        "FAN_MEDIUM" to 49,
                        "FAN_HIGH" to 53,

                        "RAIN_LOW" to 29,
                        "RAIN_MEDIUM" to 72,
                        "RAIN_HIGH" to 88,

                        "CRICKETS_LOW" to 38,
                        "CRICKETS_MEDIUM" to 35,
                        "CRICKETS_HIGH" to 60,

                        "FIRE_LOW" to 42,
                        "FIRE_MEDIUM" to 60,
                        "FIRE_HIGH" to 75
                    ),
                    "DEEP_SLEEP" to mapOf(
                        "FAN_LOW" to 42,
                        "FAN_MEDIUM" to 47,
                        "FAN_HIGH" to 49,

                        "RAIN_LOW" to 29,
                        "RAIN_MEDIUM" to 82,
                        "RAIN_HIGH" to 88,

                        "CRICKETS_LOW" to 29,
                        "CRICKETS_MEDIUM" to 40,
                        "CRICKETS_HIGH" to 74,

                        "FIRE_LOW" to 36,
                        "FIRE_MEDIUM" to 61,
                        "FIRE_HIGH" to 81
                    ),
                    "ULTRA_RELAX" to mapOf(
                        "FAN_LOW" to 53,
                        "FAN_MEDIUM" to 57,
                        "FAN_HIGH" to 62,

                        "RAIN_LOW" to 50,
                        "RAIN_MEDIUM" to 88,
                        "RAIN_HIGH" to 94,

                        "CRICKETS_LOW" to 50,
                        "CRICKETS_MEDIUM" to 70,
                        "CRICKETS_HIGH" to 88,

                        "FIRE_LOW" to 50,
                        "FIRE_MEDIUM" to 75,
                        "FIRE_HIGH" to 88
                    )
                )
                // Only non-premium users trigger a price query; when premiumKey is true, currency
                // and price keep whatever values they already hold.
                val premiumKey = sharedPref.getBoolean("premiumKey", false)
                if (!premiumKey) {
                    Log.d("BedtimeFanApplication", "Updating current price")
                    querySkuDetails()
                }
            }

            // Treats purchaseList as the full current set of purchases: the premium flag ends up
            // true only if at least one purchased item in this list is a premium SKU.
            override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
                val context = getInstance()
                // Sound levels per music mode
                val soundModeMap = mapOf(
                    "SOOTHE" to mapOf(
                        "FAN_LOW" to 55,
                        "FAN_MEDIUM" to 55,
                        "FAN_HIGH" to 55,

                        "RAIN_LOW" to 33,
                        "RAIN_MEDIUM" to 82,
                        "RAIN_HIGH" to 88,

                        "CRICKETS_LOW" to 65,
                        "CRICKETS_MEDIUM" to 70,
                        "CRICKETS_HIGH" to 78,

                        "FIRE_LOW" to 41,
                        "FIRE_MEDIUM" to 72,
                        "FIRE_HIGH" to 86
                    ),
                    "HEALING_CALM" to mapOf(
                        "FAN_LOW" to 46,
                        "FAN_MEDIUM" to 49,
                        "FAN_HIGH" to 53,

                        "RAIN_LOW" to 29,
                        "RAIN_MEDIUM" to 72,
                        "RAIN_HIGH" to 88,

                        "CRICKETS_LOW" to 38,
                        "CRICKETS_MEDIUM" to 35,
                        "CRICKETS_HIGH" to 60,

                        "FIRE_LOW" to 42,
                        "FIRE_MEDIUM" to 60,
                        "FIRE_HIGH" to 75
                    ),
                    "DEEP_SLEEP" to mapOf(
                        "FAN_LOW" to 42,
                        "FAN_MEDIUM" to 47,
                        "FAN_HIGH" to 49,

                        "RAIN_LOW" to 29,
                        "RAIN_MEDIUM" to 82,
                        "RAIN_HIGH" to 88,

                        "CRICKETS_LOW" to 29,
                        "CRICKETS_MEDIUM" to 40,
                        "CRICKETS_HIGH" to 74,

                        "FIRE_LOW" to 36,
                        "FIRE_MEDIUM" to 61,
                        "FIRE_HIGH" to 81
                    ),
                    "ULTRA_RELAX" to mapOf(
                        "FAN_LOW" to 53,
                        "FAN_MEDIUM" to 57,
                        "FAN_HIGH" to 62,

                        "RAIN_LOW" to 50,
                        "RAIN_MEDIUM" to 88,
                        "RAIN_HIGH" to 94,

                        "CRICKETS_LOW" to 50,
                        "CRICKETS_MEDIUM" to 70,
                        "CRICKETS_HIGH" to 88,

                        "FIRE_LOW" to 50,
                        "FIRE_MEDIUM" to 75,
                        "FIRE_HIGH" to 88
                    )
                )
                val premiumKey = context.getSharedPreferences(
                    "com.kitefaster.whitenoise.preference_file_key",
                    Context.MODE_PRIVATE
                )
                // Set once any PURCHASED item in this list matches premiumSkus; read after the
                // loop to decide whether to revoke.
                var hasPremium = false
                for (purchase in purchaseList) {
                    when (purchase.purchaseState) {
                        Purchase.PurchaseState.PURCHASED -> {
                            // Example: a PURCHASED item with sku
                            // com.bedtimefan.subscription_yearly_14y_f1w is in premiumSkus, so
                            // hasPremium becomes true.
                            if (premiumSkus.contains(purchase.sku)) {
                                hasPremium = true
                                // Acts only on the false-to-true change, so a repeated update with
                                // the same purchase logs no second event and sends no second
                                // broadcast.
                                if (!premiumKey.getBoolean("premiumKey", false)) {
                                    FirebaseLogger.logEvent("Upgrade_Purchase")

                                    // Update the premium key
                                    val editor = premiumKey.edit()
                                    editor.putBoolean("premiumKey", true)
                                    // apply() writes asynchronously, but the in-memory value is
                                    // updated at once, so the check after the loop already sees
                                    // true.
                                    editor.apply()
                                    broadcastUpgradeResult(true)
                                }
                            }
                        }
                        // Pending purchases leave hasPremium false, so a user whose only purchase
                        // is pending is not treated as premium.
                        Purchase.PurchaseState.PENDING -> Log.i("BedtimeFanApplication", "User is in a pending billing status")
                    }
                }

                // Example: premiumKey is true and the list is empty or holds only pending items,
                // so hasPremium is false, the flag is cleared and false is broadcast.
                if (premiumKey.getBoolean("premiumKey", false) && !hasPremium) {
                    val editor = premiumKey.edit()
                    editor.putBoolean("premiumKey", false)
                    editor.apply()
                    broadcastUpgradeResult(false)
                }
            }
        })
    }

    // Query SkuDetails for the yearly subscription
    fun querySkuDetails() {
        // Without a billing client there is nothing to query, so the call returns silently and
        // prices keep their current values.
        if (billingClient == null) return

        // Start time for the elapsed-time log written inside the callback.
        val startTime = System.currentTimeMillis()
        val skuDetailsResponseListener = object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(
                billingResult: BillingResult,
                skuDetailsList: List<SkuDetails>?
            ) {

                // Check the response code
                if (billingResult.responseCode != 0) {
                    // A response code of 0 is BillingResponseCode.OK in Play Billing; any other
                    // code only logs, leaving currency and price unchanged.
                    Log.w("BedtimeFanApplication", "Unsuccessful query for type subs. Error code: \${billingResult.responseCode}")
                } else if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    // Each entry overwrites currency and price, so with several results the last
                    // one wins; one SKU is requested, so normally there is one entry.
                    for (skuDetails in skuDetailsList!!) {
                        Log.i("BedtimeFanApplication", "Adding sku: $skuDetails")
                        // SkuData wraps the details for the subscription type and supplies the
                        // currency and priceValue read below.
                        val data = SkuData(skuDetails, BillingClient.SkuType.SUBS)

                        // set product details
                        this@BedtimeFanApplication.currency = data.currency
                        this@BedtimeFanApplication.price = data.priceValue
                    }
                }

                // Logged on success and on failure alike, measuring the time from building the
                // request to the callback.
                Log.d(
                    "BedtimeFanApplication",
                    "querySkuDetails() got subscriptions and inApp SKU details lists in: ${System.currentTimeMillis() - startTime}ms"
                )
            }
        }

        // The request holds exactly one SKU, the current yearlySku.
        val skuList = ArrayList<String>()
        skuList.add(yearlySku)
        // The task reports through skuDetailsResponseListener, so currency and price change later,
        // when the callback runs, and not by the time this call returns.
        billingClient!!.execute(QuerySkuDetailsTask(billingClient, skuList, "subs", skuDetailsResponseListener), false)

        when (yearlySku) {
            "com.bedtimefan.subscription_yearly_19y_f1w" -> { }
            "com.bedtimefan.subscription_yearly_14y_f1w" -> { }
            "com.bedtimefan.subscription_yearly_9y_f1w" -> { }
        }
    }

    /**
     * Sound choices; the soundType field starts at FAN.
     */
    enum class SoundType2 {
        FAN,
        FIRE,
        RAIN,
        CRICKETS
    }

    /**
     * SPEED_OFF is the only value for which isFanSpeedOn is false, and fanSpeed starts there.
     */
    enum class FanSpeed {
        SPEED_OFF,
        SPEED_LOW,
        SPEED_MED,
        SPEED_HI
    }

    /**
     * MUSIC_OFF is the only value for which isMusicOn is false, and musicMode starts there.
     */
    enum class MusicMode {
        MUSIC_OFF,
        ULTRA_RELAX,
        HEALING_CALM,
        DEEP_SLEEP,
        SOOTHE
    }

    companion object {
        @JvmField
        var instance: BedtimeFanApplication? = null

        @JvmField
        var isInitialized = false

        /**
         * Returns the stored instance; when none is stored it constructs a BedtimeFanApplication,
         * stores it and returns that object.
         */
        fun getInstance(): BedtimeFanApplication {
            if (instance == null) {
                instance = BedtimeFanApplication()
            }
            return instance!!
        }
    }
}
