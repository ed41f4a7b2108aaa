package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * App-wide events. A selection step emits one when its answer is complete; the running onboarding
 * collects them (BackgroundTask kind 10) and moves to the next step.
 */
object GlobalFlows {
    @JvmField
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)
}
