/*
 * Builds the Retrofit download service and streams a response body into a local file as a flow of
 * download states. saveFile checks free space, copies the body in buffer-sized chunks and reports
 * percentages, then ends with Finished, or deletes the partial file and ends with Failed. The copy
 * runs on the IO dispatcher, and repeated percentages are dropped.
 */
package studios.slumber.common.media

import android.net.Uri

import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import androidx.core.net.toFile
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

import studios.slumber.common.Logger
import studios.slumber.common.exception.InsufficientStorageAvailableException
import studios.slumber.common.extensions.availableInternalMemory
import studios.slumber.common.extensions.createDirectoryTree
import studios.slumber.common.extensions.deleteFile

fun createDownloadServiceClient(): FileDownloadApi = Retrofit.Builder()
    .client(
        OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            })
            .build()
    )
    .baseUrl("http://localhost/")
    .build()
    .create(FileDownloadApi::class.java)

fun ResponseBody.saveFile(destination: Uri) = flow<DownloadState> {
    emit(DownloadState.Downloading(0))
    try {
        val availableSpace = availableInternalMemory()
        // contentLength() is -1 when the size is unknown, so the space check then always passes.
        if (availableSpace < contentLength()) {
            throw InsufficientStorageAvailableException()
        }
        destination.createDirectoryTree()
        // toFile() only accepts file-scheme URIs; any other scheme throws and the flow ends in
        // Failed.
        val destinationFile = destination.toFile()
        byteStream().use { input ->
            FileOutputStream(destinationFile).use { output ->
                var downloadedBytes: Long = 0
                val totalBytes = contentLength()
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } >= 0) {
                    output.write(buffer, 0, bytesRead)
                    downloadedBytes += bytesRead
                    // Progress needs a known size: for example, 512 of 2048 bytes gives 25; with
                    // an unknown size only the initial 0 is emitted.
                    if (totalBytes > 0) {
                        emit(DownloadState.Downloading((downloadedBytes * 100 / totalBytes).toInt()))
                    }
                }
                output.flush()
                output.close()
            }
            input.close()
        }
        emit(DownloadState.Finished)
    } catch (e: Exception) {
        destination.deleteFile()
        Logger.logError(e, null)
        emit(DownloadState.Failed(e))
    }
}.flowOn(Dispatchers.IO).distinctUntilChanged()
