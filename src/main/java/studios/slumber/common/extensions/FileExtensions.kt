/*
 * Wraps java.io.File operations on Uri and String paths: creating parent directories, deleting,
 * testing existence and reading sizes. Several variants catch exceptions, send them to Logger and
 * then do nothing or return false.
 */
package studios.slumber.common.extensions

import android.content.Context
import android.net.Uri
import studios.slumber.common.Logger
import androidx.core.net.toFile
import java.io.File
import java.io.FileNotFoundException

fun Uri.createDirectoryTree() {
    try {
        ArrayList(pathSegments).apply {
            removeAt(size - 1)
            File(joinToString("/", prefix = "/")).apply { mkdirs() }
        }
    } catch(e: Exception) {
        Logger.logError(e, null)
    }
}

fun String.createDirectoryTree() {
    try {
        // A string without any slash makes substring(0, -1) throw, which is caught and logged.
        File(substring(0, lastIndexOf("/"))).apply { mkdirs() }
    } catch(e: Exception) {
        Logger.logError(e, null)
    }
}

fun Uri.deleteFile() {
    try {
        // toFile accepts only file: URIs; other schemes throw and are logged.
        toFile().apply {
            if(exists()) delete()
        }
    } catch(e: Exception) {
        Logger.logError(e, null)
    }
}

fun String.deleteFile() = try { File(this).run { if(exists()) delete() else false } } catch(e: Exception) { Logger.logError(e, null); false }

fun Uri.fileExists() =
    try {
        toFile().exists().run { if(this) true else false }
    } catch(e: Exception) {
        Logger.logError(e, null)
        false
    }

fun String.fileExists() = if(File(this).exists()) true else false

fun String.isAssetsResource(context: Context) =
    try {
        // Opening the asset proves it exists; the stream is closed at once.
        context.assets.open(this).close()
        true
    } catch(e: FileNotFoundException) {
        false
    }

fun String.sizeInBytes() = File(this).length()

fun Uri.sizeInBytes() = toFile().length()
