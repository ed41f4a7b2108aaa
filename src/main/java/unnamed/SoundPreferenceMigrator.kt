package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * What BackgroundTask's kind 7 migration works on: the app's preferences ([prefs]), the store of an
 * older version ([legacyStore], a DataStore of preferences, whose FAN_TYPE key holds the fan
 * type, read through TransformingFlow) and the flag it sets once the migration ran.
 */
interface SoundPreferenceMigrator {
    val context: Context
    val legacyStore: Lazy<*>

    fun prefs(): SharedPreferences

    fun setMigrated(migrated: Boolean)
}
