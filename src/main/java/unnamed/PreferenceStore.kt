package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** A store whose first snapshot BackgroundTask's kind 6 reads as a map. */
interface PreferenceStore {
    val dataStore: DataStore<Preferences>
}
