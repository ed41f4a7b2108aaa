/*
 * Tests purchase rules without a configured purchases SDK. It checks which entitlement counts as
 * active, that an unconfigured SDK gives a single NotConfigured answer, and how PurchaseViewModel
 * feeds acquired items into CommonGlobal and into the repository's cached full-access flag.
 * Entitlements and customer info are built directly from RevenueCat's data classes. The repository
 * is an in-test object that records the last cached value.
 */
package studios.slumber.common.purchases

import androidx.lifecycle.SavedStateHandle
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.OwnershipType
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.Store
import java.util.Date
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import studios.slumber.common.CommonGlobal
import studios.slumber.common.purchases.domain.AcquiredItem
import studios.slumber.common.purchases.domain.ISyncPurchaseRepository
import studios.slumber.common.purchases.domain.PurchaseConfig
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.domain.PurchaseTools
import studios.slumber.common.purchases.domain.SlumberPurchaseError
import studios.slumber.common.purchases.presentation.PurchaseViewModel

// A plain Application: these rules need nothing from the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PurchaseRulesTest {

    /**
     * Builds a Play Store entitlement for premium_yearly in which only the identifier and the
     * active flag vary; all other fields are fixed.
     */
    private fun entitlement(id: String, active: Boolean) = EntitlementInfo(
        id, active, false, PeriodType.NORMAL, Date(), Date(), null, Store.PLAY_STORE, "premium_yearly",
        null, false, null, null, OwnershipType.PURCHASED, JSONObject(),
    )

    @Test
    fun onlyTheActiveConfiguredEntitlementCounts() {
        val entitlements = listOf(entitlement("premium", true), entitlement("legacy", false))
        // Entitlements are keyed by identifier, so premium is active, legacy is inactive and other
        // is absent.
        val info = CustomerInfo(
            EntitlementInfos(entitlements.associateBy { it.identifier }), emptyMap(), emptyMap(), Date(), 3,
            Date(), "user", null, null, JSONObject("""{"subscriber": {}}"""),
        )
        assertTrue(PurchaseTools.isEntitlementActive(info, "premium"))
        assertFalse(PurchaseTools.isEntitlementActive(info, "legacy"))
        // An identifier with no entitlement at all also yields false.
        assertFalse(PurchaseTools.isEntitlementActive(info, "other"))
    }

    @Test
    fun unconfiguredSdkAnswersOnlyTheEntitlementQuery() {
        val results = mutableListOf<PurchaseResult>()
        val listener = object : PurchaseEventListener {
            override fun onResult(result: PurchaseResult) {
                results += result
            }
        }
        // Neither call configures the SDK first, and together they must yield exactly one result,
        // a NotConfigured failure.
        PurchaseTools.restorePurchases(listener, "premium")
        PurchaseTools.getCustomerInfo(false, "premium", listener)
        assertEquals(listOf(PurchaseResult.Fail(SlumberPurchaseError.NotConfigured)), results)
    }

    @Test
    fun fullAccessItemSetsGlobalStateAndCache() {
        var cached: Boolean? = null
        // In-test repository that owns a single individual item, rain, and keeps the last value
        // passed to updateCachedFullAccessState.
        val repository = object : ISyncPurchaseRepository {
            override fun getUserId() = "user"
            override fun getAcquiredItems() = setOf<AcquiredItem>(AcquiredItem.Individual("rain"))
            override fun updateCachedFullAccessState(hasFullAccess: Boolean) {
                cached = hasFullAccess
            }
            override fun getCustomOffer(): String? = null
        }
        val viewModel = PurchaseViewModel(
            RuntimeEnvironment.getApplication(), SavedStateHandle(), PurchaseConfig("key", "premium"),
            repository,
        )
        // Observing both LiveData values makes them compute; because only an individual item is
        // owned, the cache is then written with false.
        viewModel.acquiredItems.observeForever {}
        viewModel.hasFullAccess.observeForever {}
        assertEquals(false, cached)

        // Adding FullAccess turns on the global flag and writes true to the cache.
        viewModel.updateAcquiredItem(AcquiredItem.FullAccess, true)
        assertTrue(CommonGlobal.hasFullAccess)
        assertEquals(true, cached)

        // Removing it again clears the flag and leaves only the rain item in the global set.
        viewModel.updateAcquiredItem(AcquiredItem.FullAccess, false)
        assertFalse(CommonGlobal.hasFullAccess)
        assertEquals(setOf(AcquiredItem.Individual("rain")), CommonGlobal.acquiredItems)
    }
}
