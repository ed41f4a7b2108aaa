package studios.slumber.common.migration

import android.content.SharedPreferences
import studios.slumber.common.Logger

/**
 * Brings stored data up to the running build. The build the data was last brought up to is kept
 * in the preferences, so a launch of another build is seen and recorded once.
 */
class SGMigrationManager(private val preferences: SharedPreferences) {

    /** [onMigrationsFinished] runs after the build details are up to date, on every launch. */
    fun performMigrationsAndUpgradeBuildDetails(currentVersion: String, onMigrationsFinished: () -> Any?) {
        val lastVersion = preferences.getString("buildVersionKey", null)
        if (lastVersion != currentVersion) {
            preferences.edit().putString("buildVersionKey", currentVersion).commit()
            Logger.leaveTrace("Build details upgraded", mapOf("from" to lastVersion, "to" to currentVersion))
        }
        runMainThreadTasks()
        runBackgroundTasks(onMigrationsFinished)
    }

    /** The migrations that must run on the main thread: this build registers none. */
    fun runMainThreadTasks() = Unit

    /** The background migrations (none registered in this build), then [onMigrationsFinished]. */
    fun runBackgroundTasks(onMigrationsFinished: () -> Any?) {
        onMigrationsFinished()
    }
}
