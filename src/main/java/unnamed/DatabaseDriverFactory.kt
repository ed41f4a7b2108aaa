package unnamed

import android.database.sqlite.SQLiteDatabase

/** Opens SQLite databases by file name; ":memory:" opens one held only in memory. */
class DatabaseDriverFactory {
    fun open(fileName: String): SQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(fileName, null)
}
