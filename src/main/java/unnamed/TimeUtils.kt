package unnamed

/**
 * Time conversions used by the player's Sound.
 */
object TimeUtils {

    /**
     * Whole seconds of a length given in seconds, the fraction dropped: 12.9 gives 12. BASS's -1
     * error value stays -1, so callers can still tell a failed read.
     */
    fun secondsToInt(seconds: Double): Int = seconds.toInt()
}
