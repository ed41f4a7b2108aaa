package unnamed

/**
 * The onboarding view model's derived values, picked by kind: 0 the steps, 1 the selected answers,
 * 2 the session state read from the preferences, 3 and 4 whether the current step shows the back
 * button and the progress bar.
 */
class ViewModelLazyFactory(private val viewModel: OnboardingViewModel2, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> LiveDataConverter.toLiveData(OnboardingSteps.allSteps)
        1 -> LiveDataConverter.toLiveData(OnboardingSteps.emptySelectionsFlow)
        2 -> TaggedThunk(25, viewModel).invoke() as Any
        else -> LiveDataConverter.toLiveData(TransformingFlow(viewModel.currentStepHolder, 9))
    }
}
