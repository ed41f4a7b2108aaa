package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.evdanor.bedtimefan.databinding.DialogPaywallBinding
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.presentation.PurchaseViewModel

/**
 * The subscription paywall. The offer's texts come from SubscriptionViewModel, the offer and full
 * access from the activity's PurchaseViewModel; each event is handled by the PurchaseScreenObserver
 * mode for it, and purchase and restore results come back through onResult.
 */
open class PurchaseDialog : DialogFragment(), PurchaseEventListener {
    private var binding: DialogPaywallBinding? = null

    val requireBinding: DialogPaywallBinding
        get() = checkNotNull(binding) { "Binding read outside the view lifetime of $this" }

    val viewModel: PurchaseViewModel by activityViewModels()
    val offerState: SubscriptionViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PaywallBindingInflater(inflater).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(offerState.getStatus(), 1)
        observe(offerState.redeemDaysLiveData.value, 10)
        observe(offerState.trialTitleLiveData.value, 9)
        observe(offerState.priceLiveData.value, 8)
        observe(offerState.termsLiveData.value, 0)
        observe(viewModel.hasFullAccess, 2)
        observe(viewModel.currentOffer, 7)
        with(requireBinding) {
            mapOf(statusIcon to 3, purchaseButton to 4, restoreButton to 5, closeButton to 6).forEach { (button, mode) ->
                button.setOnSingleClickListener { PurchaseScreenObserver(this@PurchaseDialog, mode)(it) }
            }
        }
    }

    private fun observe(data: Any?, mode: Int) =
        (data as LiveData<*>).observe(viewLifecycleOwner) { PurchaseScreenObserver(this, mode)(it) }

    fun showProgress(show: Boolean) {
        binding?.progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onResult(result: PurchaseResult) {
        showProgress(false)
        activity?.let { result.handle(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

/** The paywall of the settings upgrade and autoplay rows. */
class UpgradeDialog : PurchaseDialog()

/** The paywall shown for a locked sound effect. */
class SoundEffectPaywallDialog : PurchaseDialog()

/** The paywall shown for locked sleep music. */
class MusicPaywallDialog : PurchaseDialog()

/** The paywall that the reward dialog's plus button and the feature-testing screen open. */
class TestDialogFragment : PurchaseDialog()
