package studios.slumber.common

import android.app.Activity
import android.content.Context
import android.util.Log
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Severity
import com.google.firebase.analytics.FirebaseAnalytics
import studios.slumber.common.logger.ErrorLogFilter

/**
 * The app's log: traces (crash-reporter breadcrumbs), errors (crash-reporter reports, unless a
 * client filter drops them), debug and verbose lines, and analytics user properties. Everything
 * also goes to Logcat; the crash reporter is used only once it has been started.
 */
object Logger {
    private const val TAG = "Slumber"

    /** Every filter must find an error trackable before it is reported. */
    var clientFilters: List<ErrorLogFilter> = emptyList()

    fun leaveTrace(message: String, properties: Map<String, Any?>? = null, context: Context? = null) {
        val metadata = LinkedHashMap<String, Any>()
        properties?.forEach { (key, value) -> metadata[key] = value.toString() }
        context?.let { metadata["source"] = it.javaClass.simpleName }
        Log.i(TAG, if (metadata.isEmpty()) message else "$message $metadata")
        if (Bugsnag.isStarted()) Bugsnag.leaveBreadcrumb(message, metadata, BreadcrumbType.LOG)
    }

    fun leaveTrace(message: String, activity: Activity?) = leaveTrace(message, null, activity)

    fun leaveTrace(message: String, appContext: Context?) = leaveTrace(message, null, appContext)

    /** [severity] below ERROR records an event (such as feedback sent) without flagging a fault. */
    @JvmOverloads
    fun logError(error: Throwable, context: Context? = null, severity: Severity = Severity.ERROR) {
        if (clientFilters.any { !it.isTrackable(error) }) return
        Log.e(TAG, context?.javaClass?.simpleName ?: error.javaClass.simpleName, error)
        if (Bugsnag.isStarted()) Bugsnag.notify(error) { event -> event.severity = severity; true }
    }

    fun logDebug(message: () -> String?) {
        Log.d(TAG, message().toString())
    }

    fun logVerbose(message: () -> String?) {
        Log.v(TAG, message().toString())
    }

    /** Sets each entry as an analytics user property, its value as text. */
    fun updateUserProperties(context: Context, properties: Map<String, Any?>) {
        val analytics = FirebaseAnalytics.getInstance(context)
        properties.forEach { (key, value) -> analytics.setUserProperty(key, value?.toString()) }
        leaveTrace("User properties updated", properties, context)
    }
}
