package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Moves on from the current step. After the last one the onboarding is over: it is marked displayed
 * and the session state turns to ONBOARDING_ALREADY_DISPLAYED, which leads to the home screen.
 */
class StartSessionTask(
    private val viewModel: OnboardingViewModel2,
    completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        // Progress counts from 1, so it is the index of the next step.
        val next = viewModel.currentStepHolder.value?.progress ?: return Unit
        if (next < OnboardingSteps.allSteps.value.size) {
            viewModel.showStepAt(next)
        } else {
            viewModel.sessionStore.value.setHasOnboardingDisplayed(true)
            viewModel.sessionStateFlow.set(OnboardingState.ONBOARDING_ALREADY_DISPLAYED)
        }
        return Unit
    }
}
