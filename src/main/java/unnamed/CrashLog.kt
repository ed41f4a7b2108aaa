package unnamed

import android.util.Log

/** The crash reporter's own log before it has a client: Logcat under bugsnag's tag. */
object CrashLog {
    fun warn(message: String, throwable: Throwable) {
        Log.w("Bugsnag", message, throwable)
    }
}
