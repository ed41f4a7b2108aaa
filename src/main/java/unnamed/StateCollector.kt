package unnamed

import android.app.Application
import kotlinx.coroutines.flow.FlowCollector
import studios.slumber.common.Logger

/**
 * The collectors of BackgroundTask's endless flows; [kind] picks what a value does to [target]:
 * 0 hands a player state on, 3 records full access as the user's premium property, 4 moves the
 * onboarding on when the event is the step on show (an event for a step already left is dropped),
 * 6 hands a timer state on.
 */
class StateCollector(private val kind: Int, private val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (target as PlayerStateSubscriber).onPlayerState(value as PlayerState)
            3 -> {
                val viewModel = target as AppStartViewModel
                Logger.updateUserProperties(viewModel.getApplication<Application>(), mapOf("isPremium" to value.toString()))
            }
            4 -> {
                val viewModel = target as OnboardingViewModel2
                if (value == viewModel.currentStepHolder.value) viewModel.advanceStep()
            }
            else -> (target as PlayerEventSubscriber).onTimerState(value as TimerState)
        }
    }
}
