package com.midetec.sgplayerandroid

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast
import com.midetec.sgplayerandroid.analytics.PreviewCountdownTimer
import com.un4seen.bass.BASS
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.DownloadTask
import unnamed.PlayerMediaSession

/**
 * Private to this file, so it does not clash with the TAG in Sound.kt.
 */
private const val TAG = "MideTecPlayer"

/**
 * base player service class, to be extended by the app
 *
 * a Service class instance of this class must be created in order to interact with the player
 *
 * Provides functionality for handling playing sounds, queuing sounds,
 * supporting audio focus requests / changes and handling media controls through a media session
 *
 */
abstract class MideTecPlayer : Service(), CoroutineScope {

    // functions to be overridden by the extending class

    /**
     * downloads an item in the background, without playing it, must be overridden by the extending class
     */
    open fun downloadTrackInBackground(downloadQueueItem: DownloadQueueItem): DownloadTask {
        TODO("You must override this function within your own implementation of MideTecPlayer.")
    }

    /**
     * optional hook for the extending class to set up its audio files, called from [initialize]
     */
    open fun initializeAudioFiles() {}

    /**
     * hook for the extending class to refresh its foreground notification, called by [ShutdownProtector] when the power source changes
     */
    open fun updateForegroundNotification() {}

    var mediaSession: PlayerMediaSession? = null
        private set

    // audio focus controls
    private val delayModifier = 1.5
    var transientFocusLossInProgress = false
    private var isAudioFocusRequested = false
    private var audioFocusRequest: AudioFocusRequest? = null
    private var audioManager: AudioManager? = null

    // coroutine
    private lateinit var job: Job
    /**
     * Coroutines launched without an explicit dispatcher run on IO.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    // locks
    private var wakeLock: PowerManager.WakeLock? = null

    // sounds
    val sounds = ConcurrentHashMap<String, Sound>()
    /**
     * Used only by addStreamSound. addSound and removeSound use synchronized(sounds), a separate
     * lock.
     */
    private val soundsMutex = Mutex()
    val queuedSounds = mutableListOf<Sound>()
    val queuedSoundsMutex = Mutex()

    // queue and track listeners
    private val addedToQueueListeners = mutableMapOf<String, ((index: Int) -> Unit)>()
    private val advanceToNextInQueueListeners = mutableMapOf<String, () -> Unit>()
    private val queueModifiedListeners = mutableMapOf<String, ((oldIndex: Int, newIndex: Int) -> Unit)>()
    val removedFromQueueListeners = mutableMapOf<String, (() -> Unit)>()
    private val trackCompletedListeners = mutableMapOf<String, ((isLooping: Boolean, sound: Sound) -> Unit)>()
    val allTracksCompletedListeners = mutableMapOf<String, (() -> Unit)>()

    // downloading items
    val currentlyDownloadingOnlySounds: MutableMap<Long, DownloadQueueItem> = mutableMapOf()
    val currentlyDownloadingOnlySoundsMutex = Mutex()
    val backgroundDownloadingTrackProgressListenerMutex = Mutex()
    val backgroundDownloadingTrackProgressListeners = mutableMapOf<String, ((trackId: Long, progress: Int) -> Unit)>()

    // preview
    var previewTimer: PreviewCountdownTimer? = null

    // service binder
    private val binder = LocalBinder()
    var intent: Intent? = null
    open var backgroundAudioEnabled = false
        set(value) {
            // Changing this while playing moves focus at once. Disabling background audio takes
            // focus, and enabling it gives focus up.
            field = value
            // audio focus
            if (!value) {
                if (isAudioPlaying()) {
                    requestAudioFocus()
                }
            } else {
                releaseAudioFocus()
            }
        }

    companion object {

        var instance: MideTecPlayer? = null
        /**
         * 12 × 60 × 60 × 1000 = 43,200,000 ms.
         */
        private const val WAKE_LOCK_TIMEOUT = 12L * 60L * 60L * 1000L // 12 hours
    }

    /**
     * binder returned to bound clients, gives access to the current player instance
     */
    class LocalBinder : Binder() {
        /**
         * Returns whatever instance is current, and null before any onCreate.
         */
        val instance: MideTecPlayer?
            get() = Companion.instance
    }

    /**
     * The SupervisorJob completes only when cancelled in releasePlayer, so in that case throwable
     * is a CancellationException.
     */
    open fun jobCompletionListener(throwable: Throwable?) {
        /**
         * optional method to override
         */
    }

    /**
     * listen for and handle audio focus changes
     */
    private val audioFocusChangeListenerHandler = Handler(Looper.getMainLooper())
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                audioFocusGain()
                // This is cleared after audioFocusGain, so an override of that method still sees
                // the transient loss as in progress.
                transientFocusLossInProgress = false
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                audioFocusLoss()
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Flag that this is a transient loss
                transientFocusLossInProgress = true

                audioFocusLossTransient()
            }
        }
    }

    /**
     * forwards completion and loop events of primary sounds to the player
     */
    private val localTrackCallbacks = object : TrackCallbacks {
        override fun downloadFinished(contentId: Long, success: Boolean) {}

        override fun downloadProgressUpdated(contentId: Long, currentDownloadProgress: Float) {}

        override fun playProgressUpdated(secondsPlayed: Int) {}

        override fun trackCompleted(isLooping: Boolean, sound: Sound) {
            this@MideTecPlayer.trackCompleted(isLooping, sound)
        }

        override fun trackDurationUpdated(trackLengthSeconds: Int) {}

        override fun trackLooped(isFadable: Boolean) {
            this@MideTecPlayer.trackLooped(isFadable)
        }
    }

    /**
     * begin playing a single sound, if it isn't playing already
     */
    private fun beginPlayingSound(sound: Sound) {
        // The sound is started only once, but play() still runs for a primary so focus, session
        // state and the wake lock are refreshed.
        if (!sound.isPlaying) {
            Log.d(
                "MideTecPlayer",
                "begin playing sound called for: ${sound.title}"
            )
            // create/start/stream the sound
            sound.start()
        }
        // if this is a primary sound, begin playback
        if (sound.soundType.isPrimary) {
            play()
        }
    }

    /**
     * build a localized mix title from the set of sounds
     */
    private fun getMixTitle(): String {
        val noiseElements = arrayListOf<String>()
        val musicElements = arrayListOf<String>()

        // split the noise and music titles
        for ((_, value) in sounds) {
            // Sound types other than MUSIC and NOISE, primaries included, are left out of the
            // title.
            when (value.soundType) {
                SoundType.MUSIC -> musicElements.add(value.localizedTitle)
                SoundType.NOISE -> noiseElements.add(value.localizedTitle)
                else -> {}
            }
        }

        // sort noise/music lists
        noiseElements.sort()
        musicElements.sort()

        // construct a mix title from the noise/music title elements
        var title: String? = null
        for (noiseElement in noiseElements) {
            // Noise titles always come before music titles, each group sorted. For example, noise
            // "Rain" and "Fan" with music "Piano" give "Mix: Fan + Rain + Piano".
            title = if (title === null) {
                "Mix: $noiseElement"
            } else {
                "$title + $noiseElement"
            }
        }

        for (musicElement in musicElements) {
            title = if (title === null) {
                "Mix: $musicElement"
            } else {
                "$title + $musicElement"
            }
        }

        // With no noise or music sounds, the title is empty.
        return title ?: ""
    }

    /**
     * check if any of the app's tasks are in the task list
     */
    private fun isTaskInRecents(context: Context): Boolean {
        var isMideTecAppTask = false
        val activityManager =
            (context.getSystemService(ACTIVITY_SERVICE) as ActivityManager?)
        // Throws if ActivityManager is unavailable. Any task with non-null task info counts.
        val tasks = activityManager!!.appTasks
        if (tasks.size > 0) {
            for (task in tasks) {
                if (task.taskInfo != null) {
                    isMideTecAppTask = true
                    break
                }
            }
        }
        return isMideTecAppTask
    }

    /**
     * handle the headphone unplugged event, pause playback
     */
    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action ==
                AudioManager.ACTION_AUDIO_BECOMING_NOISY
            ) {
                // Unplugging pauses immediately without a fade. A running preview is paused even
                // if nothing reports isPlaying.
                if (isAudioPlaying() || previewTimer !=
                    null
                ) {
                    pause(false)
                }
                if (previewTimer !=
                    null
                ) {
                    cancelPreview()
                }
            }
        }
    }

    /**
     * register listener for handling the headphone unplugged event, pause playback
     */
    private fun registerNoisyReceiver() {
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The not-exported flag exists from API 33. The system broadcast is still delivered.
            registerReceiver(noisyReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(noisyReceiver, intentFilter)
        }
    }

    /**
     * release an audio focus from the audio manager
     */
    private fun releaseAudioFocus() {
        // audio focus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest !== null) {
                audioManager?.let {
                    it.abandonAudioFocusRequest(audioFocusRequest!!)
                }
            }
            // Cleared so the next request builds a fresh AudioFocusRequest.
            audioFocusRequest = null
        } else {
            audioManager?.let {
                it.abandonAudioFocus(audioFocusChangeListener)
            }
        }

        // Reset so the next play() requests focus again.
        isAudioFocusRequested = false
    }

    /**
     * request an audio focus from the audio manager
     */
    private fun requestAudioFocus() {
        // audio focus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            audioFocusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(false)
                    .setOnAudioFocusChangeListener(
                        audioFocusChangeListener,
                        audioFocusChangeListenerHandler
                    )
                    .build()
            audioFocusRequest?.let { focusRequest ->
                audioManager?.let {
                    audioManager!!.requestAudioFocus(focusRequest)
                }
            }
        } else {
            audioManager?.let {
                audioManager!!.requestAudioFocus(
                    audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }
        }
        // Set whether the request was granted, refused or delayed. The result of requestAudioFocus
        // is not checked.
        isAudioFocusRequested = true
    }

    /**
     * handle play, pause and stop state changes, update media session state
     */
    private fun setMediaSessionState(state: Int) {
        // available action and playback speed for the new state
        val (actions, playbackSpeed) = when (state) {
            // Stopped and paused offer only play, at speed 0. Playing offers only pause, at speed
            // 1. Any other state leaves the session untouched.
            PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_PAUSED -> {
                Pair(PlaybackStateCompat.ACTION_PLAY, 0F)
            }

            PlaybackStateCompat.STATE_PLAYING -> {
                Pair(PlaybackStateCompat.ACTION_PAUSE, 1F)
            }

            else -> {
                return
            }
        }

        mediaSession?.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(
                    state,
                    TimeUnit.SECONDS.toMillis(getPrimarySound()?.trackProgressSeconds?.toLong() ?: 0L),
                    playbackSpeed
                )
                .build()
        )
        // set active
        mediaSession?.setActive(true)
    }

    /**
     * stop and release all active players without fading them out
     */
    private fun stopWithoutFade() {
        Log.d("MideTecPlayer", "stopping without fade - ${sounds.keys}")
        for (sound in sounds) {
            Log.d(
                "MideTecPlayer",
                "stopping without fade: ${sound.value.title} - ${sounds.keys}"
            )
            sound.value.stopWithoutFade()
        }
        releaseAudioFocus()
        // A stop ends any wait for focus to return, so a later pause() will release focus
        // normally.
        transientFocusLossInProgress = false
        releaseLock()
    }

    /**
     * remove the headphones unplugged receiver
     */
    private fun unregisterNoisyReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // a repeat call is ignored.
            unregisterReceiver(noisyReceiver)
        } catch (e: IllegalArgumentException) {
            // the IllegalArgumentException is thrown if unregisterReceiver is called, where the noisyReceiver is not registered
        }
    }

    /**
     * acquire the wake lock
     */
    fun acquireLock() {
        try {
            // wakeLock is created in onCreate. Before that, this logs and returns.
            if (this.wakeLock == null) {
                "Invalid wakeLock while acquire (null)!".logAsError()
                return
            } else if (!this.wakeLock!!.isHeld) {
                // The timeout releases the lock automatically after 43,200,000 ms (12 h) even if
                // releaseLock is never called.
                this.wakeLock?.acquire(WAKE_LOCK_TIMEOUT)
            }
        } catch (e: Exception) {
            e.message?.logAsError()
        }
    }

    /**
     * add a service listener
     *
     * This listens for a track being added to the queue
     *
     * @param listener the lambda function to utilize when updating the audio player UI
     */
    fun addAddedToQueueListener(id: String, listener: (index: Int) -> Unit) {
        addedToQueueListeners[id] = listener
    }

    /**
     * add a service listener
     *
     * This listens for a track finishing playing whilst there are more queued
     *
     * @param listener the lambda function to utilize when updating the audio player UI
     */
    fun addAdvanceToNextInQueueListener(id: String, listener: () -> Unit) {
        advanceToNextInQueueListeners[id] = listener
    }

    /**
     * edit a service listener
     *
     * This listens for all tracks finishing playback
     *
     * @param listenerId a string id to be referenced when removing the listener
     * @param listener the lambda function to utilize when updating the audio player UI
     */
    fun addAllTracksCompletedListeners(listenerId: String, listener: () -> Unit) {
        allTracksCompletedListeners[listenerId] = listener
    }

    /**
     * add a service listener
     *
     * This listens for the download progress of tracks downloading in the background
     *
     * @param id a string id to be referenced when removing the listener
     * @param listener the lambda function to utilize when updating the audio player UI
     */
    fun addBackgroundDownloadingTrackProgressListener(id: String, listener: (trackId: Long, progress: Int) -> Unit) {
        launch {
            backgroundDownloadingTrackProgressListenerMutex.withLock {
                backgroundDownloadingTrackProgressListeners[id] = listener
            }
        }
    }

    /**
     * add queue modified listener
     *
     * This listens for the queue order changing
     *
     * @param listener the lambda function to utilize the queue changes
     */
    fun addQueueModifiedListener(id: String, listener: ((oldIndex: Int, newIndex: Int) -> Unit)) {
        queueModifiedListeners[id] = listener
    }

    /**
     * add a service listener
     *
     * This listens for a track being removed from the queue
     *
     * @param listener the lambda function to utilize when updating the audio player UI
     */
    fun addRemovedFromQueueListener(id: String, listener: () -> Unit) {
        removedFromQueueListeners[id] = listener
    }


    /**
     * add a sound to the player, and if beginPlaying is true start it once it is ready to play
     * (included, fully downloaded or with an open stream)
     *
     * returns true if the sound was newly added
     */
    open fun addSound(sound: Sound, beginPlaying: Boolean): Boolean {
        Log.d("MideTecPlayer", "add sound and start, addSound: $sound")
        var added = false
        // Sounds are keyed by title. A sound whose title is already present is not stored and the
        // method returns false. beginPlaying still applies to the passed object.
        if (!sounds.containsKey(sound.title)) {
            // add the sound to the concurrent hash map
            synchronized(sounds) {
                sounds[sound.title] = sound
            }
            added = true
        }
        if (beginPlaying) {
            when (sound.itemType) {
                ItemType.DOWNLOADED -> {
                    // A partial download does not start. Only progress 100 counts as playable.
                    if (sound.downloadProgress == 100) {
                        beginPlayingSound(sound)
                    }
                }

                ItemType.INCLUDED -> {
                    beginPlayingSound(sound)
                }

                ItemType.STREAM -> {
                    // A stream handle of 0 means no stream has been created yet.
                    if (sound.soundStream != 0) {
                        beginPlayingSound(sound)
                    }
                }

                ItemType.CATEGORY -> {
                    // do nothing, sound is unprocessed category, shouldn't begin playing
                }
            }
        }
        return added
    }

    /**
     * add a new sound to the queue at a specific index, defaulting to 0 if unspecified
     *
     * the index is clamped to the bounds of the queue
     */
    open fun addSoundToQueue(sound: Sound, notifyUserMessage: String? = null, index: Int = 0) {
        // add the sound to the queue in the correct position
        val targetIndex = runBlocking {
            queuedSoundsMutex.withLock {
                val clampedIndex = min(queuedSounds.size, max(0, index))
                queuedSounds.add(clampedIndex, sound)
                clampedIndex
            }
        }

        // trigger callbacks
        launch(Dispatchers.Main) {
            for (item in addedToQueueListeners) {
                try {
                    item.value.invoke(targetIndex)
                } catch (e: Exception) {
                    Log.e(
                        "MideTecPlayer",
                        "${item.key} listener: ${e.cause}, ${e.message}"
                    )
                }
            }
        }

        // notify the user with the given message, if any, as a short toast
        if (!notifyUserMessage.isNullOrBlank()) {
            // Toast.makeText needs a thread with a Looper, so the caller must provide one, usually
            // the main thread.
            Toast.makeText(this.applicationContext, notifyUserMessage, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * add, start and download a new stream sound to file
     * [sound] the sound data object for the new item
     * [contentId] the ID for the new item
     * [url] the URL at which the remote version of this sound is accessible;
     * [beginPlaying] begin playback immediately once the stream has been created
     * [audioFile] the file at which the remote version of [url] will be downloaded
     * [downloadSizeBytes] the size of the remote file, in bytes, pass null if not known
     */
    open fun addStreamSound(
        sound: Sound,
        contentId: Long,
        url: String,
        beginPlaying: Boolean,
        audioFile: File,
        downloadSizeBytes: Long?
    ): Boolean {
        if (sound.itemType == ItemType.STREAM) {
            // The function returns true before the stream exists or the sound is in sounds. True
            // only means the item type is STREAM. A duplicate title leaves without playing.
            launch(Dispatchers.IO) {
                // Creating the stream inside the lock means concurrent calls with the same title
                // create only one stream.
                soundsMutex.withLock {
                    if (!sounds.containsKey(sound.title)) {
                        // create the stream url, this will be accessed when starting playback
                        sound.createUrlStream(
                            contentId,
                            url,
                            audioFile,
                            downloadSizeBytes
                        )

                        // add the sound to the concurrent hash map
                        sounds[sound.title] = sound
                    } else {
                        // sound already added
                        Log.d(
                            "MideTecPlayer",
                            "add stream sound: sound already in sounds: ${sound.title}"
                        )
                        return@launch
                    }
                }

                if (beginPlaying) {
                    // begin streaming the sound on the main thread
                    launch(Dispatchers.Main.immediate) {
                        playAddedStreamSound(this)
                    }
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * edit a service listener
     *
     * This listens for a track finishing playing
     *
     * @param listenerId a string id to be referenced when removing the listener
     * @param listener the lambda function to utilize when updating the audio player UI
     */
    fun addTrackCompletedListeners(
        listenerId: String,
        listener: (isLooping: Boolean, sound: Sound) -> Unit
    ) {
        trackCompletedListeners[listenerId] = listener
    }

    /**
     * go to the next item in the queue, used for service callback
     */
    open fun advanceToNextInQueue() {
        if (queuedSounds.isNotEmpty()) {
            // determine if the current primary sound is the fully downloaded next item
            val primarySound = getPrimarySound()
            val targetQueuedSound = queuedSounds[0]
            // If the item now at the front of the queue is the one already playing and fully
            // downloaded, the queued copy takes over its DOWNLOADED state. Otherwise it would be
            // started again from its queued state, for example as a stream.
            if (primarySound != null && primarySound.itemId == targetQueuedSound.itemId && primarySound.downloadProgress == 100) {
                // the primary item was downloaded fully, use the final item type and download progress
                targetQueuedSound.downloadProgress = primarySound.downloadProgress
                targetQueuedSound.itemType = primarySound.itemType
            }

            // remove primary sounds, ensuring the player is stopped
            removePrimarySounds()

            // identify if the target sound exists within the currently downloading file list
            val downloadingOnlyItem =
                cancelBackgroundDownloadingTrack(targetQueuedSound.itemId)
            if (downloadingOnlyItem != null) {
                // update the download status of the sound item
                targetQueuedSound.itemType = ItemType.STREAM

                // the next item had a previous background download, continue it as a stream
                runBlocking {
                    advanceToNextInQueue(targetQueuedSound, downloadingOnlyItem)
                }
            }

            // add the new sound to the player
            addSound(targetQueuedSound, true)

            // remove the queued sound from the queue
            queuedSounds.remove(targetQueuedSound)

            Log.d(
                "MideTecPlayer",
                "advanced to next in queue, advanceToNextInQueue: ${targetQueuedSound.title}"
            )
        }

        // execute advance to listeners on the main thread
        launch(Dispatchers.Main.immediate) {
            // trigger callbacks
            for (item in advanceToNextInQueueListeners) {
                try {
                    item.value.invoke()
                } catch (e: Exception) {
                    Log.e(
                        "MideTecPlayer",
                        "${item.key} listener: ${e.cause}, ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * begin handling when all tracks have completed playing
     */
    open fun allTracksCompleted() {
        // update the player interface state
        for ((key, item) in allTracksCompletedListeners) {
            // execute the listener callbacks
            try {
                item.invoke()
            } catch (e: Exception) {
                Log.e(
                    "MideTecPlayer",
                    "$key listener: ${e.cause}, ${e.message}"
                )
            }
        }

        // release the wake lock
        releaseLock()
    }

    /**
     * callback for when an audio focus gain change event occurs, should be used for handling resuming playback
     */
    open fun audioFocusGain() {
        // handle media button events again
        mediaSession?.let {
            // A transient or full loss removes the callback, so media buttons do nothing until
            // focus returns or play() sets it again.
            it.setCallback(mediaSessionCallback)
        }
    }

    /**
     * callback for when an audio focus loss event occurs, should be used for handling pausing playback and removing/resetting listeners appropriately
     */
    open fun audioFocusLoss() {
        // stop handling media button events
        mediaSession?.let {
            it.setCallback(null)
        }
    }

    /**
     * callback for when an audio focus transient loss change event occurs, should be used for handling pausing playback
     */
    open fun audioFocusLossTransient() {
        // stop handling media button events
        mediaSession?.let {
            it.setCallback(null)
        }
    }

    /**
     * begin slow fade out on all sounds in the [sounds] concurrent hash map
     */
    fun beginSlowFadeOut(durationMs: Int) {
        // Each sound's completion check asks whether any sound is still fading. Only the last one
        // to finish calls stop(). With no sounds, stop() is never called.
        for ((_, sound) in sounds) {
            sound.slowFadeOut(durationMs) {
                // stop once no sound is fading out anymore
                if (!isSlowFadeOutRunning()) {
                    stop()
                }
            }
        }
    }

    /**
     * remove an item from the background downloading item map using an ID, returns null if nothing was removed
     */
    fun cancelBackgroundDownloadingTrack(trackId: Long): DownloadQueueItem? {
        val localSound = currentlyDownloadingOnlySounds[trackId]
        // Returns null when the track is not downloading. Otherwise the subclass override decides
        // the result.
        return if (localSound != null) {
            cancelBackgroundDownloadingTrack(localSound)
        } else {
            null
        }
    }

    /**
     * remove an item from the background downloading item map, returns null if nothing was removed
     *
     * must be overridden by the extending class
     */
    open fun cancelBackgroundDownloadingTrack(downloadQueueItem: DownloadQueueItem): DownloadQueueItem? {
        TODO("You must override this function within your own implementation of MideTecPlayer.")
    }

    /**
     * cancel an ongoing preview
     */
    fun cancelPreview() {
        previewTimer?.stopTimer()
    }

    /**
     * cancel current slow fadeouts, if any
     */
    fun cancelSlowFadeOut() {
        for ((_, sound) in sounds) {
            sound.removeFadeOut()
        }
    }

    /**
     * start downloading a sound in the background, without streaming an added element, to the file path indicated
     */
    fun downloadTrackWithoutPlaying(
        trackId: Long,
        title: String,
        trackUrl: String,
        audioFile: File,
        downloadSizeBytes: Long,
        downloadAttempts: Int = 0
    ) {
        // only if the track has no stream yet and isn't in the currently downloading list
        val streamSound: Sound? = sounds[title]
        // A title that is not in sounds also counts as having no stream.
        val trackHasStream = (streamSound?.soundStream ?: 0) != 0
        if (!trackHasStream) {
            // add the new item to the download queue
            if (!currentlyDownloadingOnlySounds.containsKey(trackId)) {
                val existingDownloadQueueItem =
                    DownloadQueueItem(
                        trackId,
                        trackUrl,
                        audioFile,
                        downloadSizeBytes,
                        downloadAttempts
                    )

                // increment the attempt count
                existingDownloadQueueItem.downloadAttempts += 1

                // add the item to the map by its track ID
                currentlyDownloadingOnlySounds[trackId] = existingDownloadQueueItem
                // download the item in the background
                downloadTrackInBackground(existingDownloadQueueItem)
            }
        }
    }

    /**
     * determine the primary sound (can only be one)
     */
    open fun getPrimarySound(): Sound? {
        // Returns the first primary found. If several existed, ConcurrentHashMap iteration order
        // would decide which.
        for ((_, value) in sounds) {
            if (value.soundType.isPrimary) {
                return value
            }
        }
        return null
    }

    /**
     * search through the [sounds] and [queuedSounds] arrays for a Sound with a matching [id]
     */
    fun getSound(id: Long): Sound? {
        // check if the item is the primary element
        val localPrimarySound = getPrimarySound()
        if (localPrimarySound != null && localPrimarySound.itemId == id) {
            return localPrimarySound
        }

        // check if the element is within the queued elements list
        for (sound in queuedSounds) {
            if (sound.itemId == id) {
                return sound
            }
        }

        return null
    }

    /**
     * initialize the player, needs run after creation, before any playback
     */
    fun initialize(context: Context) {
        // audio focus
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Set before BASS_Init so streams created afterwards use this buffer length
        // (milliseconds).
        BASS.BASS_SetConfig(BASS.BASS_CONFIG_BUFFER, 5000)

        // initialize the BASS audio library
        if (!BASS.BASS_Init(
                -1, 48000, 0 or 0x20000
            )
        ) {
            Log.e("MideTecPlayer", "BASS init failed. Code: ${BASS.BASS_ErrorGetCode()}")
        }

        // let the extending class set up its audio files
        initializeAudioFiles()
    }

    /**
     * determine if any sounds are playing, based on their isPlaying property
     */
    fun isAudioPlaying(): Boolean {
        return sounds.values.any { it.isPlaying }
    }

    /**
     * determine if queuing is available
     */
    abstract fun isQueuingEnabled(): Boolean

    /**
     * toggle between playing and paused, used for the media play / pause buttons
     */
    abstract fun togglePlayPause()

    /**
     * determine if queuing is enabled and there are queued items
     */
    fun isQueuedTrackAvailable(): Boolean {
        return isQueuingEnabled() && queuedSounds.isNotEmpty()
    }

    /**
     * determine if a slow fadeout is active on any tracks
     */
    fun isSlowFadeOutRunning(): Boolean {
        return sounds.any { it.value.slowFadeoutActive }
    }

    /**
     * called when a primary track loops
     *
     * [isFadable] a boolean flag set to true, whenever an item is fadable
     */
    open fun trackLooped(isFadable: Boolean) {
        /**
         * optional method to override
         */
    }

    /**
     * move a queued sound from [oldIndex] to [newIndex] and notify the queue modified listeners
     */
    open fun modifySoundQueuePosition(oldIndex: Int, newIndex: Int, notifyUserMessage: String? = null) {
        // modify the queue order if both indexes are within the queue
        if (oldIndex < queuedSounds.size && newIndex < queuedSounds.size) {
            val modifiedItem = queuedSounds[oldIndex]
            queuedSounds.removeAt(oldIndex)
            queuedSounds.add(newIndex, modifiedItem)
        }

        // trigger callbacks
        launch(Dispatchers.Main) {
            for (item in queueModifiedListeners) {
                try {
                    item.value.invoke(oldIndex, newIndex)
                } catch (e: Exception) {
                    Log.e(
                        "MideTecPlayer",
                        "${item.key} listener: ${e.cause}, ${e.message}"
                    )
                }
            }
        }

        // notify the user with the given message, if any, as a short toast
        if (!notifyUserMessage.isNullOrBlank()) {
            Toast.makeText(applicationContext, notifyUserMessage, Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        Log.d("MideTecPlayer", "onBind $intent")
        this.intent = intent
        return binder
    }

    /**
     * create a new [mediaSession] and default playback state properties
     */
    @SuppressLint("WakelockTimeout")
    override fun onCreate() {
        super.onCreate()

        // job is lateinit. Any launch before onCreate throws. SupervisorJob keeps one failing
        // child from cancelling the others.
        job = SupervisorJob()
        job.invokeOnCompletion { jobCompletionListener(it) }

        // register the current instance
        instance = this

        // create a media session
        mediaSession = PlayerMediaSession(this)

        // set default metadata
        val builder = MediaMetadataCompat.Builder().build()
        // Empty metadata until a track sets its own.
        mediaSession?.setMetadata(builder)

        // handle media button events
        mediaSession?.setCallback(mediaSessionCallback)

        // activate the media session
        mediaSession?.setActive(true)

        // set default transport controlled state
        setMediaSessionState(PlaybackStateCompat.STATE_STOPPED)

        // register the headphones unplugged handler
        registerNoisyReceiver()

        // create the wake lock
        val powerManager: PowerManager =
            getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "$packageName:MideTecPlayer"
        )
        // Not reference-counted, so a single release frees the lock no matter how many acquire
        // calls were made.
        wakeLock!!.setReferenceCounted(false)
        Log.d("MideTecPlayer", "onCreate - $packageName")
    }

    /**
     * pass events from the media session callback
     */
    val mediaSessionCallback: MediaSessionCompat.Callback =
        object : MediaSessionCompat.Callback() {
            override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
                if (mediaButtonEvent != null) {
                    val event =
                        mediaButtonEvent.getParcelableExtra<KeyEvent>(
                            Intent.EXTRA_KEY_EVENT
                        )
                    if (event != null) {
                        val action = event.action
                        val keyCode = event.keyCode
                        // The toggle happens on key release, so one press and release toggles
                        // once. The event is then still passed to the default handling.
                        if (action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                        ) {
                            // play / pause button released
                            togglePlayPause()
                        }
                        // forward the media button codes to the handler for determining appropriate actions
                        return super.onMediaButtonEvent(mediaButtonEvent)
                    }
                }
                // Intents without a key event are reported as not handled.
                return false
            }
        }

    /**
     * on destroy, unregister the headphones unplugged receiver and release the player resources
     */
    override fun onDestroy() {
        // The receiver and session go first so no button or unplug event reaches a service that is
        // shutting down.
        unregisterNoisyReceiver()
        releaseMediaSession()
        stopPlayerForeground()
        releaseLock()
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * called on rebind
     */
    override fun onRebind(intent: Intent?) {
        Log.d("MideTecPlayer", "onRebind $intent")
        super.onRebind(intent)
    }

    /**
     * keep the service running once started
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // sticky
        return START_STICKY
    }

    /**
     * called when the app task is removed
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.d("MideTecPlayer", "onTaskRemoved - ${sounds.keys}")
        // release player
        releasePlayer()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * called on unbind
     */
    override fun onUnbind(intent: Intent?): Boolean {
        Log.d("MideTecPlayer", "onUnbind $intent")
        // The default returns false, so onRebind is not called for later binds.
        return super.onUnbind(intent)
    }

    /**
     * pause all active players
     */
    open fun pause(withFadeout: Boolean = true) {
        Log.d("MideTecPlayer", "pausing - ${sounds.keys}")
        for (sound in sounds) {
            if (sound.value.isPlaying) {
                Log.d(
                    "MideTecPlayer",
                    "pausing: ${sound.value.title} - ${sounds.keys}"
                )
                // optionally disable the fade out before pausing
                if (!withFadeout) {
                    // The noisy receiver uses this path so the audio cuts at once.
                    sound.value.pauseWithoutFadeout()
                } else {
                    sound.value.pause(true)
                }
            }
        }

        // release the audio focus
        if (!transientFocusLossInProgress) {
            releaseAudioFocus()
        }

        setMediaSessionState(PlaybackStateCompat.STATE_PAUSED)

        // release the wake lock
        releaseLock()
    }

    /**
     * play all active players
     */
    open fun play() {
        Log.d(
            "MideTecPlayer",
            "playing - ${sounds.keys}, background enabled: $backgroundAudioEnabled, audio focus requested: $isAudioFocusRequested"
        )
        // request the audio focus if it isn't held yet and background audio is disabled
        if (!backgroundAudioEnabled && !isAudioFocusRequested) {
            // isAudioFocusRequested stays true until focus is released, so repeated play() calls
            // do not send repeated requests.
            requestAudioFocus()
        }

        for (sound in sounds) {
            // update the sound callback listener
            if (sound.value.soundType.isPrimary) {
                // Fixed key, so repeated play() calls replace the callbacks instead of adding
                // more. Only primary sounds report completion and looping to the player.
                sound.value.trackCallbacks["MideTecPlayer"] = localTrackCallbacks
            }

            Log.d(
                "MideTecPlayer",
                "playing: ${sound.value.itemId} - ${sound.value.isPlaying}"
            )
            if (!sound.value.isPlaying) {
                Log.d(
                    "MideTecPlayer",
                    "playing: ${sound.value.title} - ${sounds.keys}"
                )
                val soundPlayed = sound.value.play()

                Log.d(
                    "MideTecPlayer",
                    "sound started: ${sound.value.title} - ${sounds.keys} - $soundPlayed"
                )

                // check if the sound was able to stream and has a background download active
                if (!soundPlayed && sound.value.soundStream == 0) {
                    // get any running background download for the sound
                    val downloadingItem = currentlyDownloadingOnlySounds[sound.value.itemId]

                    if (downloadingItem != null) {
                        sound.value.itemType = ItemType.STREAM

                        // no need to wait for the player to start
                        launch(Dispatchers.IO) {
                            playQueuedStream(
                                sound.value,
                                downloadingItem
                            )
                        }

                        // remove the item from the hash map
                        cancelBackgroundDownloadingTrack(downloadingItem)
                    }
                }
            }
        }

        // update media session state
        setMediaSessionState(PlaybackStateCompat.STATE_PLAYING)

        // handle media button events
        mediaSession?.setCallback(mediaSessionCallback)

        // obtain the wake lock
        acquireLock()
    }

    /**
     * update the background download progress tracker for a single item
     */
    open fun publishBackgroundDownloadingTrackProgress(trackId: Long, progress: Int) {
        // execute publish track listeners on the UI thread
        launch(Dispatchers.Main) {
            // Progress listeners are called on the main thread.
            publishBackgroundDownloadingTrackProgress(this, progress, trackId)
        }
    }

    /**
     * release the wake lock
     */
    fun releaseLock() {
        try {
            // Before onCreate this logs and returns. Releasing when not held is skipped, because
            // release on an unheld lock throws.
            if (this.wakeLock == null) {
                "Invalid wakeLock while release (null)!".logAsError()
                return
            } else if (this.wakeLock!!.isHeld) {
                this.wakeLock?.release()
            }
        } catch (e: Exception) {
            e.message?.logAsError()
        }
    }

    /**
     * release and destroy the local media session object and callbacks
     */
    fun releaseMediaSession() {
        // Deactivate and detach the callback before release, so no button event arrives
        // mid-release.
        mediaSession?.setActive(false)
        mediaSession?.setCallback(null)
        mediaSession?.let {
            // release the media session
            it.release()
        }

        mediaSession = null
    }

    /**
     * Release the player by destroying the sounds and stopping the service
     */
    open fun releasePlayer() {
        // Order matters. The lock and sounds are released first, then the job is cancelled, then
        // the session is released and the service stopped, and BASS is freed last after every
        // stream is stopped.
        releaseLock()
        stopWithoutFade()
        synchronized(sounds) {
            sounds.clear()
        }
        // After this, every launch in this scope is dropped, including pending listener passes.
        // The player cannot be used again without a new onCreate.
        job.cancel()

        releaseMediaSession()

        stopSelf()

        if (!BASS.BASS_Free()) {
            Log.e("MideTecPlayer", "BASS free failed. Code: ${BASS.BASS_ErrorGetCode()}")
        }
    }

    /**
     * remove a service listener
     *
     * This listens for a track being added to the queue
     *
     * @param id the lambda id to attempt to remove
     */
    fun removeAddedToQueueListener(id: String) {
        addedToQueueListeners.remove(id)
    }

    /**
     * remove a service listener
     *
     * This listens for a track finishing playing whilst there are more queued
     *
     * @param id the lambda id to attempt to remove
     */
    fun removeAdvanceToNextInQueueListener(id: String) {
        advanceToNextInQueueListeners.remove(id)
    }

    /**
     * remove all instances of the item with the matching item ID from the queue
     *
     * items still downloading in the background are kept in the queue
     *
     * [onComplete] is invoked once the queue has been updated
     */
    open suspend fun removeAllOfSoundFromQueue(itemId: Long, onComplete: () -> Unit = {}) {
        // coroutineScope waits for its children, so this function returns only after the
        // main-thread listener pass has finished. onComplete runs after the lock is released and
        // before the listeners.
        coroutineScope {
            // lock the queued sounds
            queuedSoundsMutex.withLock {
                // Items still downloading in the background stay in the queue. In that case the
                // listeners are notified even though nothing was removed.
                if (currentlyDownloadingOnlySounds[itemId] == null) {
                    queuedSounds.removeAll { it.itemId == itemId }
                }
            }

            onComplete.invoke()

            // execute listeners on the UI thread
            launch(Dispatchers.Main) {
                for (item in removedFromQueueListeners) {
                    try {
                        item.value.invoke()
                    } catch (e: Exception) {
                        Log.e(
                            "MideTecPlayer",
                            "${item.key} listener: ${e.cause}, ${e.message}"
                        )
                    }
                }
            }
        }
    }

    /**
     * remove all instances of the item with the matching item ID from the queue, without suspending the caller
     */
    fun removeAllOfSoundFromQueueAsync(itemId: Long, onComplete: () -> Unit = {}) {
        launch {
            removeAllOfSoundFromQueue(itemId, onComplete)
        }
    }

    /**
     * execute remove on all sounds from the [sounds] concurrent hash map
     */
    fun removeAllSounds() {
        // ConcurrentHashMap's iterator tolerates removal during iteration.
        for (item in sounds.keys) {
            removeSound(item)
        }
    }

    /**
     * remove a service listener
     *
     * This listens for all tracks finishing playback
     *
     * @param listenerId the listener id to attempt to remove
     */
    fun removeAllTracksCompletedListeners(listenerId: String) {
        allTracksCompletedListeners.remove(listenerId)
    }

    /**
     * remove a service listener
     *
     * This listens for the download progress of tracks downloading in the background
     *
     * @param id the listener id to attempt to remove
     */
    fun removeBackgroundDownloadingTrackProgressListener(id: String) {
        launch {
            backgroundDownloadingTrackProgressListenerMutex.withLock {
                backgroundDownloadingTrackProgressListeners.remove(id)
            }
        }
    }

    /**
     * stop and remove all primary and music sounds
     */
    fun removePrimarySounds() {
        removeSoundsOfType(SoundType.PRIMARY)
        removeSoundsOfType(SoundType.MUSIC)
    }

    /**
     * remove queue modified listener
     *
     * This listens for the queue order changing
     */
    fun removeQueueModifiedListener(id: String) {
        queueModifiedListeners.remove(id)
    }

    /**
     * remove a service listener
     *
     * This listens for a track being removed from the queue
     *
     * @param id the lambda id to attempt to remove
     */
    fun removeRemovedFromQueueListener(id: String) {
        removedFromQueueListeners.remove(id)
    }

    /**
     * remove a sound by title from the concurrent hash map
     */
    open fun removeSound(soundKey: String): Boolean {
        return if (sounds.containsKey(soundKey)) {
            val sound = sounds[soundKey]

            // check if it is a stream sound that is still downloading
            if (sound?.itemType == ItemType.STREAM && (sound.downloadProgress >= 0 && sound.downloadProgress < 100)) {
                sound.let {
                    it.pause(true)
                }
            } else {
                // stop it normally
                sound?.let {
                    // true means stop with a fade.
                    it.stop(true)
                }
            }
            synchronized(sounds) {
                sounds.remove(soundKey)
            }
            true
        } else {
            // sound wasn't found in the hash map
            false
        }
    }


    open fun removeSoundFromQueueWithIndexAsync(
        index: Int,
        onComplete: () -> Unit = {}
    ) {
        launch(Dispatchers.Main) {
            // Runs on the main thread and holds queuedSoundsMutex while the listeners run. A
            // listener that waits on the same mutex, for example through
            // removeAllOfSoundFromQueue, would block forever because kotlinx Mutex is not
            // reentrant. An out-of-range index removes nothing, but onComplete and the listeners
            // still run.
            queuedSoundsMutex.withLock {
                if (index < queuedSounds.size) {
                    queuedSounds.removeAt(index)
                }
                onComplete.invoke()

                for (item in removedFromQueueListeners) {
                    try {
                        item.value.invoke()
                    } catch (e: Exception) {
                        Log.e(
                            "MideTecPlayer",
                            "${item.key} listener: ${e.cause}, ${e.message}"
                        )
                    }
                }
            }
        }
    }

    /**
     * stop and remove all sounds of the given type
     */
    fun removeSoundsOfType(soundType: SoundType) {
        for ((key, value) in sounds.entries) {
            // Only exact type matches are removed. Other primary types are not included unless
            // they are this enum value.
            if (value.soundType === soundType) {
                removeSound(key)
            }
        }
    }

    /**
     * remove a service listener
     *
     * This listens for a track finishing playing
     *
     * @param listenerId the listener id to attempt to remove
     */
    fun removeTrackCompletedListeners(listenerId: String) {
        trackCompletedListeners.remove(listenerId)
    }

    /**
     * skip all sounds, or only the primary ones, ahead by the given number of seconds
     */
    open fun skipAhead(durationSeconds: Int, primaryOnly: Boolean = true) {
        for (item in sounds.values) {
            if (primaryOnly && !item.soundType.isPrimary) {
                continue
            }
            item.skipAhead(durationSeconds)
        }
    }

    /**
     * skip all sounds, or only the primary ones, back by the given number of seconds
     */
    open fun skipBack(durationSeconds: Int, primaryOnly: Boolean = true) {
        for (item in sounds.values) {
            if (primaryOnly && !item.soundType.isPrimary) {
                continue
            }
            item.skipBack(durationSeconds)
        }
    }

    /**
     * start the player foreground notification
     */
    fun startPlayerForeground(id: Int, notification: Notification?) {
        try {
            // A null notification leaves the service in the background.
            if (notification !== null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Q the media playback type is passed explicitly.
                    startForeground(
                        id,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    )
                } else {
                    startForeground(
                        id,
                        notification
                    )
                }
            }
        } catch (e: Exception) {
            e.message?.logAsError()
        }
    }

    /**
     * preview mix music
     */
    open fun startPreviewSounds(
        previewSounds: List<Sound>,
        durationMs: Long,
        streamUrls: Map<Int, String> = emptyMap(),
        streamAudioFiles: Map<Int, File> = emptyMap(),
        downloadSizesBytes: Map<Int, Long> = emptyMap(),
        previewEndedCallback: (() -> Unit)? = null
    ) {
        // only one preview at a time
        if (previewTimer != null) {
            // A second call while a preview is active is dropped, and its previewEndedCallback is
            // never called.
            return
        }

        // pause all sounds
        pause()

        launch(Dispatchers.IO) {
            startPreviewSounds(this@MideTecPlayer,
                previewSounds,
                streamUrls,
                streamAudioFiles,
                downloadSizesBytes,
                durationMs,
                previewEndedCallback
            )
        }
    }

    /**
     * stop and release all active players
     */
    open fun stop() {
        Log.d("MideTecPlayer", "stopping - ${sounds.keys}")
        for (sound in sounds) {
            Log.d("MideTecPlayer", "stopping: ${sound.value.title} - ${sounds.keys}")
            // Only sounds that are playing get a fade. Stopped ones stop at once.
            sound.value.stop(sound.value.isPlaying)
        }
        releaseAudioFocus()
        transientFocusLossInProgress = false
        setMediaSessionState(PlaybackStateCompat.STATE_STOPPED)

        releaseLock()
    }

    /**
     * remove player service foreground
     */
    fun stopPlayerForeground() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // STOP_FOREGROUND_REMOVE exists from API 24. Older versions use the boolean form.
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
        } catch (e: Exception) {
            e.message?.logAsError()
        }
    }

    /**
     * called when a primary track completes, advance the queue or finish playback and notify the listeners
     *
     * [isLooping] is it expected to be looping, true if the resource level isLooping is enabled
     */
    open fun trackCompleted(isLooping: Boolean, sound: Sound) {
        Log.d(
            "MideTecPlayer",
            "track completed - queued track available: ${isQueuedTrackAvailable()}"
        )

        // The queue takes precedence even for a looping track. allTracksCompleted runs only when
        // nothing is queued and the track does not loop.
        if (isQueuedTrackAvailable()) {
            advanceToNextInQueue()
        } else if (!isLooping) {
            allTracksCompleted()
        }

        // update any other listeners with track completion status
        for ((key, item) in trackCompletedListeners) {
            // execute the listener callbacks
            try {
                item.invoke(isLooping, sound)
            } catch (e: Exception) {
                Log.e(
                    "MideTecPlayer",
                    "$key listener: ${e.cause}, ${e.message}"
                )
            }
        }
    }

    /**
     * update the volume of the sound with a matching key
     */
    open fun updateSoundVolume(soundKey: String, volume: Float, crossFade: Boolean = true): Boolean {
        return if (sounds.containsKey(soundKey)) {
            // The key is checked first, so true means a sound was found, not that its volume
            // changed.
            sounds[soundKey]?.setVolume(volume, crossFade)
            true
        } else {
            false
        }
    }

    /**
     * update the download progress and item type for the target sound
     */
    internal fun updateSoundDownloadProgress(sound: Sound, trackId: Long, progress: Int) {
        if (sound.itemId == trackId) {
            sound.downloadProgress = progress
            // Only progress 100 changes the type. Other values leave it as it was.
            if (progress == 100) {
                sound.itemType = ItemType.DOWNLOADED
            }
        }
    }
}
