/*
 * Checks the purchase helpers. It tests when an offering counts as a free trial and how a
 * java.time Period turns into days. It also tests which purchase errors each filter logs as errors
 * under the Slumber tag.
 */
package studios.slumber.common.extensions

import android.util.Log
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.TestStoreProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

// A plain Application: these rules need nothing from the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PurchaseExtensionsTest {

    /**
     * Builds a default offering with one annual package per argument. Each is a yearly plan at the
     * same price whose free-trial period is that argument, null for none.
     */
    private fun offering(vararg trials: Period?) = Offering(
        "default", "", emptyMap<String, Any>(),
        trials.mapIndexed { index, trial ->
            val product = TestStoreProduct(
                "plan$index", "Plan", "Plan", "", Price("$9.99", 9_990_000, "USD"),
                Period(1, Period.Unit.YEAR, "P1Y"), trial, null,
            )
            Package("plan$index", PackageType.ANNUAL, product, "default")
        },
    )

    @Test
    fun anyPackageWithAFreeTrialMakesTheOfferingATrial() {
        // No packages, or only packages without a trial, give false; one trial among them gives
        // true.
        assertFalse(offering().hasFreeTrial())
        assertFalse(offering(null).hasFreeTrial())
        assertTrue(offering(null, Period(1, Period.Unit.WEEK, "P1W")).hasFreeTrial())
    }

    @Test
    fun periodInDaysUsesItsLargestUnit() {
        // Only the largest non-zero unit counts. 1 year 2 months 3 days gives 365, 2 months 3 days
        // gives 60 (30 per month), and plain days count as themselves.
        assertEquals(365, java.time.Period.of(1, 2, 3).amountInDays)
        assertEquals(60, java.time.Period.of(0, 2, 3).amountInDays)
        assertEquals(3, java.time.Period.ofDays(3).amountInDays)
        assertEquals(0, java.time.Period.ZERO.amountInDays)
    }

    @Test
    fun onlyUnexpectedPurchaseErrorsAreReported() {
        // Clears the shadow log, runs the call and tells whether it logged an error under Slumber.
        fun reported(log: () -> Unit): Boolean {
            ShadowLog.clear()
            log()
            return ShadowLog.getLogsForTag("Slumber").any { it.type == Log.ERROR }
        }
        assertTrue(reported { PurchasesError(PurchasesErrorCode.InvalidCredentialsError).filterAndLogErrors() })
        // Network errors are logged by neither filter. Credential errors are logged by the plain
        // filter and configuration errors by the sync filter.
        assertFalse(reported { PurchasesError(PurchasesErrorCode.NetworkError).filterAndLogErrors() })
        assertFalse(reported { PurchasesError(PurchasesErrorCode.NetworkError).filterAndLogSyncErrors() })
        assertTrue(reported { PurchasesError(PurchasesErrorCode.ConfigurationError).filterAndLogSyncErrors() })
    }
}
