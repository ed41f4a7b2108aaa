package unnamed

/** The onboarding host's view model holds the session state that MainActivity follows. */
typealias MainViewModel = OnboardingViewModel2
