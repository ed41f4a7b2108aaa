/*
 * Lifecycle stages of onboarding, from initializing through completed or already shown.
 */
package studios.slumber.common.onboarding

enum class OnboardingState {
  INITIATIALIZING,
  STARTED,
  IN_PROGRESS,
  COMPLETED,
  ALREADY_SHOWN
}
