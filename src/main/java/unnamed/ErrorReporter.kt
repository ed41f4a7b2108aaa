package unnamed

import android.util.Log

/** Error reports of the binding inflaters. */
object ErrorReporter {
    /** Logs [message]; the caller goes on (an inflater then yields no binding). */
    @JvmStatic
    fun report(message: String) {
        Log.e("BedtimeFan", message)
    }

    @JvmStatic
    fun throwNoWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}
