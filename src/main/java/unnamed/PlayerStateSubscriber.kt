package unnamed

/** Follows the running player's state (BackgroundTask kind 0 collects it for this subscriber). */
interface PlayerStateSubscriber {
    fun onPlayerState(state: PlayerState)
}
