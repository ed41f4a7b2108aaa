/*
 * Binds the paywall step's views to three view models: the activity-wide onboarding and purchase
 * models, and a SubscriptionViewModel of its own. The purchase model's offer feeds the
 * subscription model, whose status, price and trial title drive the views, and purchase and
 * restore results come back through onResult.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.presentation.PurchaseViewModel

/**
 * The paywall step that closes the questionnaire. Closing it ends the onboarding without a
 * purchase; access stays as the purchase check finds it. Its offer, subscribe, restore and retry
 * run as in the paywall dialogs, and full access ends the onboarding too.
 */
class PaywallStepFragment : BindingFragment<OnboardingPaywallBinding>(OnboardingPaywallBindingInflater), PurchaseEventListener {
    /**
     * Shared with the activity, so startSession acts on the same onboarding the host runs.
     */
    private val onboardingViewModel: OnboardingViewModel2 by activityViewModels()
    private val purchaseViewModel: PurchaseViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so the offer state is dropped with the step.
     */
    private val offerState: SubscriptionViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.cancelButton.setOnClickListener { onboardingViewModel.startSession() }
        with(requireBinding) {
            // Each new offer from the activity is handed to this step's own state, which derives
            // the status and texts observed below.
            purchaseViewModel.currentOffer.observe(viewLifecycleOwner) { offerState.applyOffering(it) }
            // Null and false are ignored; only true ends the onboarding.
            purchaseViewModel.hasFullAccess.observe(viewLifecycleOwner) { if (it == true) onboardingViewModel.startSession() }
            offerState.getStatus().observe(viewLifecycleOwner) { status ->
                val failed = status == SubscriptionStatus.LOADING_FAILED
                // The failure text, icon and retry button show together, and only while loading
                // failed.
                listOf(connectionFailTextView, noConnectionImageView, retryButton).forEach { it.isVisible = failed }
            }
            (offerState.priceLiveData.value as LiveData<*>).observe(viewLifecycleOwner) { priceTextView.text = it as String? }
            (offerState.trialTitleLiveData.value as LiveData<*>).observe(viewLifecycleOwner) { freeTrialTextView.text = it as String? }
            subscribeButton.setOnClickListener {
                // Buys the product the offer state picked; the fragment is the listener, so the
                // result arrives in onResult.
                purchaseViewModel.purchase(offerState.selectedProduct, requireActivity(), this@PaywallStepFragment)
            }
            restoreButton.setOnClickListener { purchaseViewModel.restorePurchases(this@PaywallStepFragment) }
            // The reloaded offer reaches this step through the currentOffer observer above.
            retryButton.setOnClickListener { purchaseViewModel.reloadOffersIfNecessary() }
        }
    }

    override fun onResult(result: PurchaseResult) {
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let { result.handle(it) }
    }
}
