package unnamed

object FailureReporter {
    /** Stops with [message]: the caller reached a state it cannot serve. */
    @JvmStatic
    fun report(message: String): Nothing = throw IllegalArgumentException(message)
}
