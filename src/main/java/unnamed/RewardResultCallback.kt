package unnamed

import android.content.DialogInterface
import studios.slumber.common.model.UIErrorMessage

/**
 * The reward flow's answer to the reward dialog (mode 0, the one the app makes): a message is
 * shown; an earned reward reloads the acquired items, so the unlocked item opens, and closes the
 * dialog.
 */
class RewardResultCallback(val mode: Int, private val fragment: RewardDialogFragment) : (Boolean, UIErrorMessage?) -> Unit {
    override fun invoke(success: Boolean, message: UIErrorMessage?) {
        val activity = fragment.activity ?: return
        message?.display(activity)
        if (success) {
            fragment.purchaseViewModel.loadAcquiredItems()
            fragment.dismissAllowingStateLoss()
        }
    }
}

/** The offline alert's button: it only closes the alert. */
class RewardAlertCallback : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
