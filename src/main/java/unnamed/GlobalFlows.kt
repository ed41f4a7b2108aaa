package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * App-wide events. A selection step emits one when its answer is complete; the running onboarding
 * collects them and moves to the next step.
 */
object GlobalFlows {
    @JvmField
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    /**
     * The onboarding job: an event for the step on show advances [viewModel]; one for a step
     * already left is dropped. (BackgroundTask's kind 10 does this; it is collected here while
     * BackgroundTask is out of the build.)
     */
    @JvmStatic
    fun advanceOnEvents(viewModel: OnboardingViewModel2): suspend CoroutineScope.() -> Unit = {
        events.collect { if (it == viewModel.currentStepHolder.value) viewModel.advanceStep() }
    }
}
