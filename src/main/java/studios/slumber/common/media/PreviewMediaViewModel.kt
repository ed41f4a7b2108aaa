/*
 * Plays a short looping audio preview from the configured uri, downloading it first when a url is
 * given, and reports progress as a PreviewState of Idle, Downloading, Playing or Error. start
 * stores the config and then either downloads or plays. play builds an ExoPlayer, requests audio
 * focus and starts a countdown that fades the volume out and calls stop when it ends. Focus
 * changes are looked up in the config's action tables to pause, resume or stop. stop tears all of
 * this down, restores the full preview length and clears the config, so start must be called again
 * before the next preview.
 */
package studios.slumber.common.media

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.CountDownTimer
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import studios.slumber.common.Logger
import studios.slumber.common.extensions.deleteFile
import studios.slumber.common.extensions.fileExists
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.extensions.launchMain
import unnamed.AndroidViewModelBase
import unnamed.BackgroundTask
import unnamed.LiveDataConverter
import unnamed.StateFlowValue

@SuppressLint("NewApi")
open class PreviewMediaViewModel(private val application: Application) :
    AndroidViewModelBase(application) {
    val serviceApi: FileDownloadApi by lazy {
        createDownloadServiceClient()
    }

    /**
     * Starts as Idle. Writes from player and timer callbacks use postValue, so they are delivered
     * on the main thread.
     */
    internal val previewStateMutable: StateFlowValue<PreviewState> by lazy {
        StateFlowValue(PreviewState.Idle)
    }

    private val audioManager: AudioManager by lazy {
        application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null

    private var audioFocusRequest: AudioFocusRequest? = null

    private var mediaPlayer: ExoPlayer? = null

    private var downloadJob: Job? = null

    /**
     * Only start sets it and stop clears it. Callbacks read it on every use, so after stop they
     * find no listener or uri.
     */
    var config: PreviewConfig? = null
        private set

    private var fadeoutTimer: CountDownTimer? = null

    /**
     * Holds the time left in the current preview. Each timer tick overwrites it, so a resume after
     * a focus pause continues from where the pause left off.
     */
    private var previewTimeMillis: Long = 30000

    /**
     * Stays null between previews. It holds the length of the first countdown so that stop can put
     * previewTimeMillis back to it.
     */
    private var fullPreviewTimeMillis: Long? = null

    private val fadeoutTimeMillis: Float = 5000f

    fun start(config: PreviewConfig) {
        this.config = config
        // A non-null url sends the call through download, which plays the local file once it is
        // there.
        if (config.url != null) {
            download()
        } else {
            play()
        }
    }

    fun updateState(state: PreviewState) = previewStateMutable.setValue(state)

    fun getPreviewState() = LiveDataConverter.asReadOnly(previewStateMutable)

    open fun getPreviewTimeMillis() = previewTimeMillis

    open fun setPreviewTimeMillis(previewTimeMillis: Long) {
        this.previewTimeMillis = previewTimeMillis
    }

    /**
     * True while downloading or playing. Error and Idle both count as not running.
     */
    fun isRunning() = previewStateMutable.getValue() is PreviewState.Downloading ||
            previewStateMutable.getValue() is PreviewState.Playing

    private fun download() {
        try {
            // check if file already downloaded
            val uri = config?.uri
            val exists =
                if (uri != null) uri.fileExists() else false

            // A file already on disk is played directly, and no Downloading state is posted.
            if (exists) {
                viewModelScope.launchMain {
                    play()
                }
                return
            }
        } catch (e: Exception) {
            // If the existence check fails, the error is only logged and a fresh download is
            // started.
            Logger.logError(e, application)
        }

        // start download
        previewStateMutable.postValue(PreviewState.Downloading(0, false))
        downloadJob?.cancel(null)
        // BackgroundTask kind 12 reads the config inside the job, so a stop() before the job runs
        // makes it exit without downloading. Its collector starts the player on the main thread
        // once the file is saved, because ExoPlayer must be accessed from the thread it was
        // created on.
        @Suppress("UNCHECKED_CAST")
        downloadJob = viewModelScope.launchIO(BackgroundTask(this, null, 12) as suspend CoroutineScope.() -> Unit)
    }

    fun play() {
        try {
            // Listeners hear Play(false) even when there is no uri and nothing plays. The false
            // marks a call that did not come from focus control.
            config?.listener?.onActionExecuted(MediaAction.Play(false))

            val player = ExoPlayer.Builder(application).build()
            // audio focus is requested manually, not by the player
            player.setAudioAttributes(
                androidx.media3.common.AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(),
                false,
            )

            val uri = config?.uri

            // With no uri, the listener still receives Play but no player is kept and the state
            // is left unchanged.
            if (uri != null) {
                player.setMediaItem(MediaItem.fromUri(uri))
                // The clip loops until the fadeout timer or stop ends it, so the preview length is
                // set by the timer and not by the length of the file.
                player.repeatMode = Player.REPEAT_MODE_ALL
                player.prepare()
                player.playWhenReady = true
                player.addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        previewStateMutable.postValue(
                            if (isPlaying) PreviewState.Playing else PreviewState.Idle
                        )
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        // stop() clears the config, so keep the file location first
                        val failedUri = config?.uri
                        stop()
                        // The Error is posted after the Idle that stop posts, so it is the state
                        // that remains.
                        previewStateMutable.postValue(PreviewState.Error(error.cause))
                        failedUri?.deleteFile()
                    }
                })
                mediaPlayer = player

                // Focus is requested only after the player is stored, so a focus callback that
                // comes at once can already reach mediaPlayer.
                requestAudioFocus()

                startFadeoutTimer()
            } else {
                player.release()
            }
        } catch (e: Exception) {
            Logger.logError(e, application)
            previewStateMutable.postValue(PreviewState.Error(e))
        }
    }

    private fun requestAudioFocus() {
        audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            handleFocusChange(focusChange)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The focus gain type comes from config.audioFocus. A null config returns before any
            // request is made, even though the listener has already been assigned.
            val focusRequest = AudioFocusRequest.Builder(config?.audioFocus ?: return)
                .setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build())
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(false)
                .setOnAudioFocusChangeListener(audioFocusListener!!)
                .build()

            audioManager.requestAudioFocus(focusRequest)

            audioFocusRequest = focusRequest
        } else {
            audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                config?.audioFocus ?: return,
            )
        }
    }

    private fun handleFocusChange(focusChange: Int) {
        // The loss table is checked first, so if both tables hold an action for the same focus
        // code, the loss action is the one that runs.
        val action = config?.lossFocusAction?.get(focusChange)
            ?: config?.gainFocusAction?.get(focusChange)

        when (action) {
            is MediaAction.Pause -> {
                config?.listener?.onActionExecuted(MediaAction.Pause(true))
                // Cancelling the timer keeps the last remaining time in previewTimeMillis, so a
                // later Play restarts the countdown from that point.
                fadeoutTimer?.cancel()
                mediaPlayer?.playWhenReady = false
            }

            is MediaAction.Stop -> stop(true)

            is MediaAction.Play -> {
                config?.listener?.onActionExecuted(MediaAction.Play(true))
                mediaPlayer?.let {
                    it.playWhenReady = true
                    startFadeoutTimer()
                }
            }

            else -> {}
        }
    }

    private fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later only the request is cleared, and on older versions only the listener.
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            audioFocusRequest = null
        } else {
            audioFocusListener?.let { audioManager.abandonAudioFocus(it) }
            audioFocusListener = null
        }
    }

    open fun getFadeoutTimeMillis() = fadeoutTimeMillis

    private fun startFadeoutTimer() {
        fadeoutTimer?.cancel()
        // Only the first start of a preview records the full length. A restart after a focus pause
        // keeps the original value.
        if (fullPreviewTimeMillis == null) fullPreviewTimeMillis = getPreviewTimeMillis()
        val timeUntilFadeoutMillis = getPreviewTimeMillis()

        // Ticks come every 100 ms. With the 30000 ms default, the volume stays full for 25000 ms
        // and then falls in a straight line to zero.
        fadeoutTimer = object : CountDownTimer(timeUntilFadeoutMillis, 100) {
            override fun onFinish() {
                stop()
            }

            override fun onTick(millisUntilFinished: Long) {
                val remainingMillis = millisUntilFinished.toFloat()

                // lower the volume during the last fadeout period
                if (remainingMillis <= getFadeoutTimeMillis()) {
                    // With 2500 ms left and a 5000 ms fadeout, the volume is 2500 / 5000 = 0.5.
                    mediaPlayer?.volume = remainingMillis / getFadeoutTimeMillis()
                }

                setPreviewTimeMillis(millisUntilFinished)
            }
        }.start()
    }

    @JvmOverloads
    open fun stop(fromFocusControl: Boolean = false) {
        // The listener is told before config is cleared. If there is no config, for example on a
        // second stop, nobody is notified.
        config?.listener?.onActionExecuted(MediaAction.Stop(fromFocusControl))

        // if job still running stop
        downloadJob?.cancel(null)
        downloadJob = null
        fadeoutTimer?.cancel()
        fadeoutTimer = null
        // This restores the full length that the ticks counted down, so the next preview runs its
        // whole time again.
        fullPreviewTimeMillis?.let { setPreviewTimeMillis(it) }
        fullPreviewTimeMillis = null
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        previewStateMutable.postValue(PreviewState.Idle)

        abandonAudioFocus()
        // Cleared last, because the earlier steps still read the listener from config.
        config = null
    }

    companion object {
        @JvmStatic
        fun audioManagerOf(viewModel: PreviewMediaViewModel): AudioManager = viewModel.audioManager
    }
}
