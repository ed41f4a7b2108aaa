package unnamed

import android.app.Application

/** Makes an application-scoped object on first use; kind 1 is the app's preferences. */
class AppScopedFactory(private val application: Application, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        1 -> AppPreferences(application)
        else -> ErrorReporter.fail("No application-scoped object of kind $kind")
    }
}
