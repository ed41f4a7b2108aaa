/*
 * Keeps a persisted set of file paths in a private SharedPreferences file and deletes them on
 * demand. addFile appends a path, and clearPendingFiles tries each one and saves back only those
 * it could not remove, so they are retried on the next call.
 */
package studios.slumber.common.view

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import studios.slumber.common.extensions.deleteFile

class ArtworkCleaner(private val context: Context) {

    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(context.packageName + ".artwork", Context.MODE_PRIVATE)

    companion object {
        private const val FILES_KEY = "artwork_files_to_delete"
    }

    // Records a file to be deleted later by clearPendingFiles
    fun addFile(filePath: String) {
        runCatching {
            // The stored set is copied before it is changed, and a duplicate path collapses into
            // one entry. commit = true writes synchronously, and runCatching drops any error,
            // which loses that path.
            val files = sharedPref.getStringSet(FILES_KEY, emptySet())?.toMutableSet() ?: mutableSetOf()
            files.add(filePath)
            sharedPref.edit(commit = true) {
                putStringSet(FILES_KEY, files)
            }
        }
    }

    fun clearPendingFiles() {
        val files = sharedPref.getStringSet(FILES_KEY, emptySet())?.toMutableSet() ?: mutableSetOf()
        if (files.isEmpty()) return

        val filesToLeave = mutableListOf<String>()
        // Paths for which deleteFile returns false are kept; if every deletion succeeds, an empty
        // set is saved.
        files.forEach { filepath ->
            if (!filepath.deleteFile()) {
                filesToLeave.add(filepath)
            }
        }

        sharedPref.edit(commit = true) {
            putStringSet(FILES_KEY, filesToLeave.toSet())
        }
    }
}
