package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * Records on which days each user agent was used, one set of dates per key, and how many were used
 * today under [countKey] (LambdaAdapter kind 6 trims the sets to today).
 */
interface UsageRecorder {
    fun formatDate(millis: Long): String

    companion object {
        @JvmField
        val countKey: Preferences.Key<Long> = longPreferencesKey("fire-count")
    }
}
