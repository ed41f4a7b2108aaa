package studios.slumber.common.onboarding

/**
 * An enumeration that designates the button type for the "Next" action button of
 * the Onboarding UI.
 *
 * @see [OnboardingStepDefinition]
 */
enum class NextButtonType {
  /**
   * Each step picks one of these through OnboardingStepDefinition.nextButtonType.
   */
  NONE,
  SKIP,
  REQUIRE_OPTION_SELECTION
}
