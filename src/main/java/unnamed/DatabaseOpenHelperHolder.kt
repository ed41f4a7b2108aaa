package unnamed

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * What a framework SQLite open helper is made from (TaggedThunk tag 10 makes it through
 * sqlite-framework's factory); a null [name] is an in-memory database.
 */
class DatabaseOpenHelperHolder(
    val context: Context,
    val name: String?,
    val callback: SupportSQLiteOpenHelper.Callback,
    val useNoBackupDirectory: Boolean,
    val allowDataLossOnRecovery: Boolean,
    val writeAheadLoggingEnabled: Boolean,
)
