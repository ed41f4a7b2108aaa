package unnamed

import android.app.Application

/** Makes an application-scoped object on first use; kind 1 is the app's preferences. */
@Suppress("UNCHECKED_CAST")
class AppScopedFactory<T>(private val application: Application, private val kind: Int) : () -> T {
    override fun invoke(): T = when (kind) {
        1 -> AppPreferences(application) as T
        else -> ErrorReporter.fail("No application-scoped object of kind $kind")
    }
}
