/*
 * Robolectric tests of the app's paywall and rewarded-ad dialogs, run against a real RevenueCat
 * PurchaseViewModel built on a fake repository that holds no acquired items. Before each test,
 * start() resets the global full-access flag, themes and starts a bare AppCompatActivity, and
 * configures purchases. Each test then shows a dialog on that activity's fragment manager and uses
 * settle() to drain the main looper while background work catches up. Where no store or ad network
 * answers, the tests play that part themselves: they hand an Offering to the paywall's observer,
 * grant the entitlement through the view model, or call the reward listener directly.
 */
package unnamed

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.ProductDetails
import com.google.android.gms.ads.rewarded.RewardItem
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PresentedOfferingContext
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.models.GoogleStoreProduct
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import studios.slumber.common.CommonGlobal
import studios.slumber.common.purchases.domain.AcquiredItem
import studios.slumber.common.purchases.domain.ISyncPurchaseRepository
import studios.slumber.common.purchases.domain.PurchaseConfig
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import studios.slumber.common.purchases.presentation.PurchaseViewModelFactory

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var purchases: PurchaseViewModel

    @Before
    fun start() {
        // Reset first: the entitlement test sets this global to true, and the other tests assert
        // that it stays false.
        CommonGlobal.hasFullAccess = false
        // What the installed app has: the manifest's internet permission, and a Material theme.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup() runs, so it is in place when the
        // Material views inflate.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        activity = controller.setup().get()
        // A fake backend: a fixed user id, no acquired items and no custom offer, and cache
        // updates are ignored.
        val repository = object : ISyncPurchaseRepository {
            override fun getUserId() = "user"
            override fun getAcquiredItems() = emptySet<AcquiredItem>()
            override fun updateCachedFullAccessState(hasFullAccess: Boolean) = Unit
            override fun getCustomOffer(): String? = null
        }
        // Obtained through the activity's ViewModelProvider, so the instance is stored on the
        // activity.
        purchases = ViewModelProvider(
            activity, PurchaseViewModelFactory(activity, activity.application, PurchaseConfig("key", "premium"), repository),
        )[PurchaseViewModel::class.java]
        // An observer that is never removed keeps acquiredItems active for the whole test, with no
        // lifecycle owner needed.
        purchases.acquiredItems.observeForever {}
        purchases.configureIfNecessary(false)
    }

    /**
     * Adds the dialog with a null tag and returns it only after settling, so the test reads its
     * views once its start-up work has run.
     */
    private fun <T : androidx.fragment.app.DialogFragment> show(dialog: T) = dialog.also {
        it.show(activity.supportFragmentManager, null)
        settle()
    }

    /**
     * Each of the ten rounds runs the due main-looper tasks and then sleeps 50 ms, giving
     * background threads about half a second to post their results back to the main thread.
     */
    private fun settle() = repeat(10) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }

    /**
     * Gives null when there is no latest dialog or it is not an AlertDialog, so a comparison with
     * an expected text fails instead of throwing.
     */
    private fun alertMessage() =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun purchaseFromThePaywallReachesTheStoreAndLeavesEverythingLocked() {
        val dialog = show(UpgradeDialog())
        // Offline the offer never loads: the paywall says so.
        assertEquals(View.VISIBLE, dialog.requireBinding.statusTitle.visibility)

        // The Billing library's ProductDetails has no public constructor, so it is built by
        // reflection from a minimal product JSON.
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            .newInstance("""{"productId":"lifetime","type":"inapp","title":"Lifetime","name":"Lifetime","description":""}""")
        // Price takes its amount in micros: 29,990,000 micros is 29.99 USD, which matches the
        // formatted "$29.99".
        val product = GoogleStoreProduct(
            "lifetime", null, ProductType.INAPP, Price("$29.99", 29_990_000, "USD"), "Lifetime", "Lifetime", "", null,
            null, null, details,
        )
        // The observer is called directly with a one-package offering, in place of an offering
        // fetched from the store.
        PurchaseScreenObserver(dialog, 7)(
            Offering("default", "", emptyMap<String, Any>(), listOf(Package("lifetime", PackageType.LIFETIME, product, PresentedOfferingContext("default")))),
        )
        settle()
        // Once an offer is present, the formatted price reaches the subtitle and the offline
        // status title is hidden.
        assertEquals("$29.99", dialog.requireBinding.subtitleText.text.toString())
        assertEquals(View.GONE, dialog.requireBinding.statusTitle.visibility)

        dialog.requireBinding.purchaseButton.performClick()
        settle()
        // The store holds the paywall's purchase open: a second one is refused as already running.
        var refusal: PurchasesErrorCode? = null
        // A second purchase of the same product, made directly on the shared Purchases instance;
        // its error code shows whether the paywall's purchase is still open.
        Purchases.sharedInstance.purchase(PurchaseParams.Builder(activity, product).build(), object : PurchaseCallback {
            override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) = Unit
            override fun onError(error: PurchasesError, userCancelled: Boolean) {
                refusal = error.code
            }
        })
        settle()
        assertEquals(PurchasesErrorCode.OperationAlreadyInProgressError, refusal)
        // No purchase completed, so access stays locked and the paywall stays shown.
        assertFalse(CommonGlobal.hasFullAccess)
        assertTrue(dialog.isAdded)
    }

    @Test
    fun anArrivingEntitlementUnlocksEverythingAndClosesThePaywall() {
        val dialog = show(MusicPaywallDialog())
        // Test code alone plays the store: the entitlement arrives as a completed purchase hands it on.
        purchases.updateAcquiredItem(AcquiredItem.FullAccess, true)
        settle()
        // The view model's update alone sets the global flag and dismisses the paywall, with no
        // store call.
        assertTrue(CommonGlobal.hasFullAccess)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun restoreShowsProgressThenTheStoresAnswer() {
        val dialog = show(SoundEffectPaywallDialog())
        dialog.requireBinding.restoreButton.performClick()
        // The click shows the progress bar at once, before any looper task runs; only after
        // settling has the store's answer hidden it.
        assertEquals(View.VISIBLE, dialog.requireBinding.progressBar.visibility)
        settle()
        assertEquals(View.GONE, dialog.requireBinding.progressBar.visibility)
        // The alert shows the store library's own error text as its message.
        assertEquals("The device or user is not allowed to make the purchase.", alertMessage())
        assertFalse(CommonGlobal.hasFullAccess)
    }

    @Test
    fun offlineTheRewardAsksForTheInternetAndUnlocksNothing() {
        val dialog = show(RewardDialogFragment.newInstance(RewardedItems.rain))
        // Only INTERNET is granted and no network capability is set, so the watch button shows the
        // internet-required alert instead of loading an ad.
        dialog.requireBinding.buttonWatch.performClick()
        settle()
        assertEquals(activity.getString(com.evdanor.bedtimefan.R.string.SG_INTERNET_REQUIRED_DESCRIPTION), alertMessage())
        // The unlock is read from the preferences of the dialog's own view model.
        assertFalse(RewardedItems.isUnlocked(dialog.viewModel.value.preferences, RewardedItems.rain.identifier))
    }

    @Test
    fun anEarnedRewardOpensTheItemForTwentyFourHours() {
        // Gives the active network the INTERNET capability, so the dialog sees the device as
        // online.
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val dialog = show(RewardDialogFragment.newInstance(RewardedItems.rain))
        dialog.requireBinding.buttonWatch.performClick()
        // Test code plays the Ads SDK: the shown ad grants its reward, then closes.
        RewardAdListener(0, dialog.viewModel.value, RewardedItems.rain).apply {
            onUserEarnedReward(RewardItem.DEFAULT_REWARD)
            onRewardedAdClosed()
        }
        settle()
        assertFalse(dialog.isAdded)
        val preferences = dialog.viewModel.value.preferences
        assertTrue(RewardedItems.unlockedItems(preferences).contains(RewardedItems.rain))
        // A day and an hour later the item is locked again.
        preferences.prefs.edit().putLong("rain_unlock_time", System.currentTimeMillis() - 25 * 3_600_000L).commit()
        assertFalse(RewardedItems.isUnlocked(preferences, "rain"))
    }
}
