package unnamed

/**
 * Whether the onboarding runs on this launch; ONBOARDING_ALREADY_DISPLAYED once it was shown, ended
 * or left.
 */
enum class OnboardingState {
    RUNNING_ONBOARDING,
    ONBOARDING_ALREADY_DISPLAYED
}
