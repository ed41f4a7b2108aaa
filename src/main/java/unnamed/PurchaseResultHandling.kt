package unnamed

import android.app.Activity
import android.widget.Toast
import com.evdanor.bedtimefan.R
import studios.slumber.common.model.UIErrorMessage
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.domain.SlumberPurchaseError

/**
 * Shows a purchase or restore result: a toast for a success, an alert for a failure (with the
 * store's message when it gave one). Offering, product and entitlement answers show nothing.
 */
fun PurchaseResult.handle(activity: Activity) {
    val failure = when (this) {
        is PurchaseResult.PurchaseSuccess, is PurchaseResult.RestoreSuccess -> {
            val text = if (this is PurchaseResult.PurchaseSuccess) R.string.SG_PURCHASE_SUCCESS else R.string.SG_RESTORE_SUCCESS
            UIErrorMessage.Toast(activity.getString(text), Toast.LENGTH_LONG).display(activity)
            return
        }
        is PurchaseResult.PurchaseFail -> error?.message
        is PurchaseResult.RestoreFail -> error?.message
        is PurchaseResult.Fail -> if (error is SlumberPurchaseError.NoPriorPurchaseFound) {
            activity.getString(R.string.SG_NO_PRIOR_PURCHASE)
        } else {
            error.error.message
        }
        else -> return
    }
    UIErrorMessage.Alert(
        title = activity.getString(R.string.SG_PURCHASE_ERROR_TITLE),
        message = failure ?: activity.getString(R.string.SG_PURCHASE_ERROR_MESSAGE),
        positiveButton = activity.getString(android.R.string.ok),
        theme = R.style.BedtimeFanDialogTheme,
    ).display(activity)
}
