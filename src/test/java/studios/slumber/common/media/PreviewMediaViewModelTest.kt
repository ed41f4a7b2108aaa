/*
 * Runs a preview through PreviewMediaViewModel with its download service swapped for one whose
 * OkHttp client answers in-process, so no network is used. The interceptor records each request's
 * URL and x-api-key header and returns 200 with a fixed body. The test then checks the request
 * sent, that the body was written to the file Uri given in the config, and that the listener was
 * told to play.
 */
package studios.slumber.common.media

import android.media.AudioManager
import android.net.Uri
import android.os.Environment
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import retrofit2.Retrofit
import unnamed.eventually

@RunWith(RobolectricTestRunner::class)
class PreviewMediaViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val requests = mutableListOf<String>()

    /** The download service over an OkHttp client that answers in-process with the track's bytes. */
    private val service = Retrofit.Builder().baseUrl("http://localhost/").client(
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // Each entry is the URL and the key joined by a space, the form asserted below.
            requests += "${request.url} ${request.header("x-api-key")}"
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("track bytes".toResponseBody()).build()
        }.build()
    ).build().create(FileDownloadApi::class.java)

    @Test
    fun aPreviewDownloadsTheTrackIntoItsFileThenPlaysIt() {
        // Gives the data directory's StatFs shadow 100 blocks, with 100 free and 100 available,
        // before the view model is built.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100)
        val viewModel = PreviewMediaViewModel(app)
        // Replaces the lazy behind serviceApi through its Kotlin delegate field so the view model
        // uses the in-process service; this must happen before start is called.
        PreviewMediaViewModel::class.java.getDeclaredField("serviceApi\$delegate")
            .apply { isAccessible = true }.set(viewModel, lazyOf(service))
        val actions = mutableListOf<MediaAction>()
        val file = File(app.filesDir, "previews/track.mp3")
        val listener = object : PreviewMediaListener {
            override fun onActionExecuted(action: MediaAction) { actions += action }
        }

        viewModel.start(PreviewConfig("https://example.com/track.mp3", "key", Uri.fromFile(file),
            AudioManager.AUDIOFOCUS_GAIN, emptyMap(), emptyMap(), listener))
        // The download and the play happen off the test thread, so eventually waits until the
        // listener has received an action.
        eventually { actions.isNotEmpty() }

        assertEquals(listOf("https://example.com/track.mp3 key"), requests)
        assertEquals("track bytes", file.readText())
        // Exactly one action, Play(false), must arrive.
        assertEquals(listOf(MediaAction.Play(false)), actions)
        viewModel.stop()
    }
}
