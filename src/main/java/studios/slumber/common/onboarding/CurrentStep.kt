package studios.slumber.common.onboarding

/**
 * A model that represents the `current` onboarding step presented in the UI.
 *
 * @property definition The definition of the step that is being presented.
 * @property progress The progress value for the presented step.
 * @property shouldAnimate Whether or not the step definition's view should be animated
 * whenever it is being presented.
 */
data class CurrentStep(
  val definition: OnboardingStepDefinition,
  val progress: Int,
  val shouldAnimate: Boolean
)
