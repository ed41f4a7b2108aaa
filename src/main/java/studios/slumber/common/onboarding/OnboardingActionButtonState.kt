package studios.slumber.common.onboarding

/**
 * A model containing the state of the button(s) responsible for
 * performing actions in the Onboarding UI.
 *
 * @property isVisible Whether or not the button is visible.
 * @property isEnabled Whether or not the button is enabled.
 */
data class OnboardingActionButtonState(
  val isVisible: Boolean,
  val isEnabled: Boolean
)
