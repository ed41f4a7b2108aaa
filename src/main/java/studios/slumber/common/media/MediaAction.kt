/*
 * Playback commands that each record whether they came from focus control; None carries no command
 * and is never from focus control.
 */
package studios.slumber.common.media

sealed class MediaAction(open val fromFocusControl: Boolean = false) {
    data class Play(override val fromFocusControl: Boolean = false) : MediaAction(fromFocusControl)
    data class Pause(override val fromFocusControl: Boolean = false) : MediaAction(fromFocusControl)
    data class Stop(override val fromFocusControl: Boolean = false) : MediaAction(fromFocusControl)
    data object None : MediaAction(false)
}
