package unnamed

import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption

/** Takes the option a user taps in a list of onboarding answers. */
interface OptionSelector {
    fun onSelected(option: OnboardingSelectionOption)
}
