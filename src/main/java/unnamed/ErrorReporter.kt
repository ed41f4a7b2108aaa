package unnamed

object ErrorReporter {
    /** Stops with [message]: a required view or a known case is missing. */
    @JvmStatic
    fun fail(message: String? = null): Nothing = throw IllegalStateException(message)
}
