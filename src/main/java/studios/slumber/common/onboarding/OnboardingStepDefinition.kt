package studios.slumber.common.onboarding

// Base definition of a single onboarding step; concrete step types subclass it.
abstract class OnboardingStepDefinition(
  open val id: String,
  open val shouldDisplayProgress: Boolean,
  open val nextButtonType: NextButtonType
)
