/*
 * Callback for a purchase dialog that dispatches on mode. Some modes copy a String into one text
 * view of the binding, and one mode switches which views are visible for a SubscriptionStatus. The
 * others call dialog or view-model actions: reloading offers, purchasing, restoring, dismissing or
 * applying an offering. The binding is fetched through dialog.requireBinding at each use rather
 * than kept.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evdanor.bedtimefan.databinding.DialogPaywallBinding
import com.revenuecat.purchases.Offering

class PurchaseScreenObserver(val dialog: PurchaseDialog, val mode: Int) : (Any?) -> Any? {

    private val binding: DialogPaywallBinding
        get() = dialog.requireBinding

    override fun invoke(o: Any?): Any? {
        val dialog = this.dialog
        when (mode) {
            0 -> {
                binding.descriptionText.text = o as String?
                return Unit
            }
            1 -> {
                // A null status leaves every view untouched.
                val state = o as SubscriptionStatus? ?: return Unit
                // Branches on the ordinal position of SubscriptionStatus, so reordering its
                // constants changes which layout each status gets.
                when (state.ordinal) {
                    // Ordinal 0 removes the status group and makes the offer texts INVISIBLE, so
                    // they keep their layout space.
                    0 -> {
                        val views = arrayOf<View>(binding.statusIcon, binding.statusTitle, binding.statusMessage)
                        for (view in views) {
                            view.visibility = View.GONE
                        }
                        val texts = arrayOf<TextView>(
                            binding.titleText, binding.priceText, binding.subtitleText,
                            binding.termsText, binding.descriptionText
                        )
                        for (view in texts) {
                            view.visibility = View.INVISIBLE
                        }
                    }
                    // Ordinal 1 shows only the status group and removes the offer texts from the
                    // layout.
                    1 -> {
                        val views = arrayOf<View>(binding.statusIcon, binding.statusTitle, binding.statusMessage)
                        for (view in views) {
                            view.visibility = View.VISIBLE
                        }
                        val texts = arrayOf<TextView>(
                            binding.titleText, binding.priceText, binding.subtitleText,
                            binding.termsText, binding.descriptionText
                        )
                        for (view in texts) {
                            view.visibility = View.GONE
                        }
                    }
                    // Ordinal 2 shows the offer texts and removes the status group.
                    2 -> {
                        val views = arrayOf<View>(binding.statusIcon, binding.statusTitle, binding.statusMessage)
                        for (view in views) {
                            view.visibility = View.GONE
                        }
                        val texts = arrayOf<TextView>(
                            binding.titleText, binding.priceText, binding.subtitleText,
                            binding.termsText, binding.descriptionText
                        )
                        for (view in texts) {
                            view.visibility = View.VISIBLE
                        }
                    }
                    // Ordinal 3 is like ordinal 2, except that priceText is also removed.
                    3 -> {
                        val views = arrayOf<View>(
                            binding.statusIcon, binding.statusTitle, binding.statusMessage, binding.priceText
                        )
                        for (view in views) {
                            view.visibility = View.GONE
                        }
                        val texts = arrayOf<TextView>(
                            binding.titleText, binding.subtitleText, binding.termsText, binding.descriptionText
                        )
                        for (view in texts) {
                            view.visibility = View.VISIBLE
                        }
                    }
                    else -> {
                        // Reached only if SubscriptionStatus has more than four constants.
                        throw NoWhenBranchMatchedException()
                    }
                }
                return Unit
            }
            2 -> {
                // Dismisses only on an explicit true; false or null does nothing.
                if (o as Boolean? == true) {
                    dialog.dismissAllowingStateLoss()
                }
                return Unit
            }
            3 -> {
                dialog.viewModel.reloadOffersIfNecessary()
                return Unit
            }
            4 -> {
                // Nothing happens when no product is selected.
                val product = dialog.offerState.selectedProduct
                if (product != null) {
                    val model = dialog.viewModel
                    val activity = dialog.requireActivity()
                    model.purchase(product, activity, dialog)
                }
                return Unit
            }
            5 -> {
                // The progress indicator is shown before the restore request starts.
                dialog.showProgress(true)
                dialog.viewModel.restorePurchases(dialog)
                return Unit
            }
            6 -> {
                dialog.dismissAllowingStateLoss()
                return Unit
            }
            7 -> {
                // The Offering may be null and is passed on unchanged.
                dialog.offerState.applyOffering(o as Offering?)
                return Unit
            }
            // Modes 8 and 9 set the subtitle and price texts, any mode above 9 sets the title, and
            // mode 0 sets the description.
            8 -> {
                binding.subtitleText.text = o as String?
                return Unit
            }
            9 -> {
                binding.priceText.text = o as String?
                return Unit
            }
            else -> {
                binding.titleText.text = o as String?
                return Unit
            }
        }
    }
}
