package unnamed

/** Follows the running player's sleep timer (BackgroundTask kind 14 collects it for this subscriber). */
interface PlayerEventSubscriber {
    fun onTimerState(state: TimerState)
}
