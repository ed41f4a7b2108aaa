package unnamed

/** Whether the music or the sound effect plays, is paused (resumable) or is stopped. */
enum class PlayState {
    PLAY,
    PAUSE,
    STOP
}

/** The name HomeScreenCallback uses. */
typealias PlayStatus = PlayState
