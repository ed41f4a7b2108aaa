package studios.slumber.common.logger

/**
 * Decides whether an error should be tracked.
 */
interface ErrorLogFilter {
    /**
     * Errors of any type arrive here; false suppresses tracking.
     */
    fun isTrackable(error: Any): Boolean
}
