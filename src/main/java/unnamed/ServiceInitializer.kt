package unnamed

import android.content.Context
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Client
import com.google.firebase.analytics.FirebaseAnalytics
import studios.slumber.common.migration.SGMigrationManager

/** Gives the application and the player their services, each built on request for the given context. */
class ServiceInitializer(private val context: Context) {

    fun appPreferences(): AppPreferences = AppPreferences(context)

    fun upgradeManager(): SGMigrationManager = SGMigrationManager(appPreferences().prefs)

    /** The crash client that the application started. */
    fun crashReporter(): Client = Bugsnag.getClient()

    fun analytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /** The player's notification helper (BedtimeFanPlayer). */
    fun notificationHelper(): NotificationHelper = NotificationHelper(context)
}
