package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import studios.slumber.common.binding.BindingFragment

/**
 * The paywall step that closes the questionnaire. Closing it ends the onboarding without a
 * purchase; access stays as the purchase check finds it.
 */
class PaywallStepFragment : BindingFragment<OnboardingPaywallBinding>(OnboardingPaywallBindingInflater) {
    private val onboardingViewModel: OnboardingViewModel2 by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.cancelButton.setOnClickListener { onboardingViewModel.startSession() }
    }
}
