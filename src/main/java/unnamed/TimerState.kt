package unnamed

/**
 * The sleep timer as BedtimeFanPlayer.timerState holds it: idle, or running since [TimerRunning.startTime] for
 * [TimerRunning.duration] ms (fade-out included), or paused with [TimerPaused.remaining] ms left.
 */
sealed class TimerState

object TimerIdle : TimerState()

class TimerRunning(@JvmField val startTime: Long, @JvmField val duration: Long) : TimerState()

class TimerPaused(@JvmField val remaining: Long) : TimerState()
