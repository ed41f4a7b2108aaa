package unnamed

/** Initial values of the onboarding view model: 3 the chosen goal (none yet), 4 the step list. */
class DefaultFactory(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        3 -> StateFlowValue<String?>(null)
        4 -> LiveDataConverter.toLiveData(OnboardingSteps.allSteps)
        else -> ErrorReporter.fail("No default value of kind $kind")
    }
}
