/*
 * Sorts RevenueCat errors into ones sent to Logger, with no context, and ones dropped.
 */
package studios.slumber.common.extensions

import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import studios.slumber.common.Logger

/**
 * Reports only the six listed codes; every other code is ignored.
 */
fun PurchasesError.filterAndLogErrors() {
    when (code) {
        PurchasesErrorCode.InvalidCredentialsError,
        PurchasesErrorCode.InvalidAppUserIdError,
        PurchasesErrorCode.ProductNotAvailableForPurchaseError,
        PurchasesErrorCode.InsufficientPermissionsError,
        PurchasesErrorCode.ReceiptAlreadyInUseError,
        PurchasesErrorCode.PurchaseInvalidError -> {
            Logger.logError(Throwable("RevenueCat Error. $code - $message"), null)
        }
        // Other errors are not reported
        else -> Unit
    }
}

/**
 * Uses the opposite policy for sync errors: every code is reported except the three listed.
 */
fun PurchasesError.filterAndLogSyncErrors() {
    when (code) {
        // Expected errors are not reported
        PurchasesErrorCode.StoreProblemError,
        PurchasesErrorCode.NetworkError,
        PurchasesErrorCode.PurchaseNotAllowedError -> Unit
        else -> Logger.logError(Throwable("RevenueCat Sync Error. $code - $message"), null)
    }
}
