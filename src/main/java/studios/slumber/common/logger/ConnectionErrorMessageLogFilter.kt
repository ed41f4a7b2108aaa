/*
 * Flags an error as untrackable when its message holds a known connection-failure phrase, so such
 * errors are kept out of tracking.
 */
package studios.slumber.common.logger

class ConnectionErrorMessageLogFilter : ErrorLogFilter {

    override fun isTrackable(error: Any): Boolean {
        val msg = when (error) {
            is Throwable -> error.message
            is String -> error
            else -> null
        }
        if (msg != null) {
            val connectionErrorPatterns = listOf(
                "failed to connect",
                "unable to resolve host",
                "no address associated with hostname",
                "connection closed",
                "connection abort",
                "SocketTimeoutException",
                "StreamResetException",
                "timeout",
                "SSL handshake timed out",
                "Read timed out",
                "Socket closed"
            )

            return connectionErrorPatterns.none {
                // Matching is a case-insensitive substring test, so "Connect Timeout" matches
                // "timeout".
                msg.lowercase().contains(it.lowercase())
            }
        }

        // Values that are neither Throwable nor String, and throwables without a message, are
        // tracked.
        return true
    }
}
