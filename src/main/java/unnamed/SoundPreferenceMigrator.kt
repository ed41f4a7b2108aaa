package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.Preferences

/**
 * What BackgroundTask's kind 7 migration works on: the app's preferences ([prefs]), the store of an
 * older version ([legacyStore], a DataStore of preferences, whose [legacyFanKey] holds the fan
 * type) and the flag it sets once the migration ran.
 */
interface SoundPreferenceMigrator {
    val context: Context
    val legacyStore: Lazy<*>
    val legacyFanKey: Preferences.Key<String>

    fun prefs(): SharedPreferences

    fun setMigrated(migrated: Boolean)
}
