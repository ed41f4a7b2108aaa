/*
 * Shows the onboarding's welcome step, whose action button moves the shared onboarding view model
 * on to its next step.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import studios.slumber.common.binding.BindingFragment

/** The welcome step: its button starts the questionnaire. */
class WelcomeStepFragment : BindingFragment<OnboardingWelcomeBinding>(OnboardingWelcomeBindingInflater) {
    /**
     * Scoped to the activity, so every fragment under it reads this same instance.
     */
    private val onboardingViewModel: OnboardingViewModel2 by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.actionButton.setOnClickListener { onboardingViewModel.advanceStep() }
    }
}
