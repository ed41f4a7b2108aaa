package unnamed

import android.view.View
import com.evdanor.bedtimefan.presentation.onboarding.model.CurrentStep
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepDefinition

/**
 * What the onboarding host does with its view model's values, by kind: 0 shows or hides the
 * progress bar, 1 the back button, 2 sizes the progress bar to the step list, 3 shows the step.
 */
class OnboardingFragmentCallback(private val fragment: OnboardingFragment2, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val binding = fragment.requireBinding
        when (kind) {
            0 -> binding.progressBar.visibility = if (value == true) View.VISIBLE else View.INVISIBLE
            1 -> binding.backButton.visibility = if (value == true) View.VISIBLE else View.INVISIBLE
            2 -> binding.progressBar.max = (value as List<OnboardingStepDefinition>).size
            else -> OnboardingFragment2.showStep(fragment, value as CurrentStep?)
        }
    }
}
