package unnamed

import android.util.Log

object ErrorReporter {
    /** Stops with [message]: a required view or a known case is missing. */
    @JvmStatic
    fun fail(message: String? = null): Nothing = throw IllegalStateException(message)

    /** Logs [message]; the caller goes on (an inflater then yields no binding). */
    @JvmStatic
    fun report(message: String) {
        Log.e("BedtimeFan", message)
    }

    /** Throws the NullPointerException a binding raises when a required view is missing. */
    @JvmStatic
    fun throwNullPointer(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic
    fun throwNoWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}
