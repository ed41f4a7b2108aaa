package com.midetec.sgplayerandroid

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.un4seen.bass.BASS
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import unnamed.TimeUtils

/**
 * Private to this file, so it does not clash with the TAG in MideTecPlayer.kt.
 */
private const val TAG = "Sound"

class Sound (
    val itemId: Long,
    val title: String,
    var localizedTitle: String = title,
    val isPremium: Boolean = false,
    var version: Int = 0,
    val soundType: SoundType = SoundType.NOISE,
    var downloadProgress: Int = DOWNLOAD_STATUS_NOT_DOWNLOADED,
    var itemType: ItemType = ItemType.DOWNLOADED,
    startVolume: Float = 1.0f,
    var soundFilename: String? = "",
    var category: Category? = null,
    var isFadable: Boolean = false,
    private val canCreateLargeBitmap: Boolean,
    // this value should be used for fade in operations when the normal transition fade (transitionCrossFade) is not desired
    private var initialFadeInDurationMs: Int? = null
): Cloneable {
  var trackProgressSeconds: Int = 0
  var soundStream: Int = 0
    private set
  var loopCount: Int = 0
    private set
  private var fadeInDurationMs: Int = 400
  private var transitionCrossFade: Int = 600
  var slowFadeOutDurationMs: Int = 0
    private set
  var slowFadeoutActive: Boolean = false
    private set
  var slowFadeOutDurationLeftMs: Int = 0
    private set
  var slowFadeOutTimer: Timer? = null
    private set

  private fun cancelTrackingTimer() {
    playTrackingTimer?.cancel()
    playTrackingTimer = null
  }

  private fun crossFadeStreams(newStream: Int, oldStream: Int, crossFadeDuration: Int) {
    // Fade out the old stream and schedule it to stop once the fade is complete
    logChannelSyncError(BASS.BASS_ChannelSetSync(oldStream, BASS.BASS_SYNC_SLIDE or BASS.BASS_SYNC_ONETIME, 0, { _, _, _, _ ->
      // The old stream is fully faded out, now safe to stop the stream and cleanup
      logStopError(BASS.BASS_ChannelStop(oldStream))
      // Freeing by the captured handle only clears soundStream when it still equals oldStream, so
      // the new stream's handle survives this callback.
      freeStreamResources(oldStream)
    }, 0))
    logVolumeError(BASS.BASS_ChannelSlideAttribute(oldStream, BASS.BASS_ATTRIB_VOL, 0.0f, crossFadeDuration), 0, crossFadeDuration)

    // Start the new stream and fade it in
    logVolumeError(BASS.BASS_ChannelSetAttribute(newStream, BASS.BASS_ATTRIB_VOL, 0.0f), 0, null)
    logPlayError(BASS.BASS_ChannelPlay(newStream, false))
    logVolumeError(BASS.BASS_ChannelSlideAttribute(newStream, BASS.BASS_ATTRIB_VOL, volume, crossFadeDuration),  volume.toInt(), crossFadeDuration)
  }

  private fun addTrackEndSyncProcess() {
    // Make sure to remove the old TrackEndSync process first
    if(trackEndSyncHandle != 0) {
      // Removes the previous end sync first so two registrations never fire for the same end.
      logRemoveChannelSyncError(BASS.BASS_ChannelRemoveSync(soundStream, trackEndSyncHandle))
    }
    // Now add it again
    trackEndSyncHandle =  BASS.BASS_ChannelSetSync(soundStream, BASS.BASS_SYNC_END or BASS.BASS_SYNC_ONETIME, 0, { _, _, _, _ ->
      // Need to check if we are on a stream - in which case we will trigger a swap to the downloaded version before playback ends
      var shouldReinitializeHandle = false
      // When a URL stream ends, playback swaps to the downloaded file. The old handle is freed and
      // a new one is created, so every later call in this sync must use the new soundStream.
      if ( itemType == ItemType.STREAM ) {
        shouldReinitializeHandle = true
        // Make sure the previous stream is stopped before swapping streams
        itemType = ItemType.DOWNLOADED
        logStopError(BASS.BASS_ChannelStop(soundStream))
        freeStreamResources()
        initializeStream()
      }

      var isLooping = true

      val loopLimit = loopSetting.loopLimit
      // A loopLimit of -1 means no limit. Once the limit is reached, the stream is paused, the
      // counter is reset, and progress is reported as the full track length.
      if (loopLimit != -1 && loopCount >= loopLimit) {
        logPauseError(BASS.BASS_ChannelPause(soundStream))
        cancelTrackingTimer()
        notifyPlayProgressUpdated(trackLengthSeconds)
        loopCount = 0
        isLooping = false
      }
      else {
        // BASS_SYNC_ONETIME removes the sync after it fires, so it is registered again on each
        // completed loop to catch the next end.
        loopCount++ // Increment the loop count on actual completed loop

        addTrackEndSyncProcess()

        if (soundType.isPrimary) {
          notifyTrackLooped(isFadable)
        }

        if (shouldReinitializeHandle) {
          play()
        }

        if (loopCount > loopLimit) {
          isLooping = false
        }
      }

      trackProgressSeconds = 0
      notifyTrackCompleted(isLooping)
    }, 0)
    if(trackEndSyncHandle == 0) {
      BASS.BASS_ErrorGetCode()
    }
  }

  /**
   * Downloads
   */
  @Volatile private var audioFileDownloadBuffer: MutableList<ByteBuffer> = mutableListOf()
  @Volatile private var audioFileOutputChannel: FileChannel? = null
  private var lastDownloadProgressNotifiedValue: Float = 0f

  private var playTrackingTimer: Timer? = null

  var loopSetting: LoopSetting = LoopSetting.INFINITE
    set(value) {
      // Skips flag updates when the setting is unchanged. If no stream exists, the update creates
      // one.
      if (field != value) {
        field = value
        updateLoopFlags(value)
      }
    }

  private var syncStream = 0
  private var syncHandle = 0

  private var trackEndSyncHandle: Int = 0

  /**
   * Mutable callbacks for track events. All callbacks will run unless explicitly removed.
   */
  val trackCallbacks: ConcurrentHashMap<String, TrackCallbacks> = ConcurrentHashMap()
  var volume: Float = 0f
    private set

  init {
    // Clamps the start volume to [0, 1]: 1.5 becomes 1, and -0.2 becomes 0.
    this.volume = if (startVolume > 1f) {
      1f
    }
    else if (startVolume <= 0f) {
      0f
    }
    else {
      startVolume
    }
  }

  /**
   * Removes the partial file, resets the status and frees the URL stream so the sound is not left
   * half-downloaded.
   */
  private fun downloadFailed(audioFile: File) {
    Log.e( "Sound", "Sound ($title) failed to fully download" )
    audioFile.delete()
    downloadProgress = DOWNLOAD_STATUS_NOT_DOWNLOADED

    audioFileOutputChannel?.close()
    audioFileOutputChannel = null

    logStopError(BASS.BASS_ChannelStop(soundStream))
    freeStreamResources(soundStream)
    notifyDownloadFinished(itemId, false)
  }

  private fun fadeIn(restart: Boolean): Boolean {
    // Create the stream handle/channel if it doesn't already exist
    if ( soundStream == 0 ) {
      initializeStream()
    }
    // Check again that initialization was successful
    if ( soundStream != 0 ) {
      // Start the sound at 0 volume
      logVolumeError(BASS.BASS_ChannelSetAttribute(soundStream, BASS.BASS_ATTRIB_VOL, 0.0f), 0, null)
      logPlayError(BASS.BASS_ChannelPlay(soundStream, restart))
      // Start (or restart) the progress tracking timer
      startTrackingTimer()
      // Fade in over the specified duration
      if (restart) {
        // initialFadeInDurationMs applies to one restart only. It is cleared afterwards, so later
        // restarts use fadeInDurationMs (400 ms).
        logVolumeError(BASS.BASS_ChannelSlideAttribute(soundStream, BASS.BASS_ATTRIB_VOL, volume, initialFadeInDurationMs ?: fadeInDurationMs), volume.toInt(), initialFadeInDurationMs ?: fadeInDurationMs)
        initialFadeInDurationMs = null
      }
      else {
        logVolumeError(BASS.BASS_ChannelSlideAttribute(soundStream, BASS.BASS_ATTRIB_VOL, volume, transitionCrossFade), volume.toInt(), transitionCrossFade)
      }

      return true
    }
    return false
  }

  private fun fadeOut(stream: Int, crossFade: Boolean, stopSound: Boolean) {
    // Set a listener to pause or stop the sound once the fade out is complete
    val fadeDuration = if (crossFade) transitionCrossFade else fadeOutDurationMs
    // The last fade sync is recorded so removeFadeOut() can detach it.
    syncStream = stream
    syncHandle = BASS.BASS_ChannelSetSync(stream, BASS.BASS_SYNC_SLIDE or BASS.BASS_SYNC_ONETIME, 0, { _, _, _, _ ->
      // When the fade out is finished, stop playback
      if ( stopSound ) {
        notifyPlayProgressUpdated(0)
        logStopError(BASS.BASS_ChannelStop(stream))
        freeStreamResources(stream)
      } else {
        BASS.BASS_ChannelPause(stream)
      }
      // Reset the tracking timer
      cancelTrackingTimer()
    }, 0)
    logChannelSyncError(syncHandle)

    // Fade out over the specified duration
    logVolumeError(BASS.BASS_ChannelSlideAttribute(stream, BASS.BASS_ATTRIB_VOL, 0f, fadeDuration), 0, fadeDuration)
  }

  private fun finalizeDownload() {
    // Update the download progress status to DOWNLOAD_STATUS_DOWNLOADED
    downloadProgress = DOWNLOAD_STATUS_DOWNLOADED

    audioFileOutputChannel?.let {
      it.close()
    }
    audioFileOutputChannel = null

    if ( isFadable ) {
      // This value is passed to the slide as milliseconds: 600 * 2 = 1200 ms.
      val secsToCrossFade = transitionCrossFade * 2

      this.itemType = ItemType.DOWNLOADED
      val isPlaying = this.isPlaying
      // Position and the old handle must be read before initializeStream() replaces soundStream.
      val positionSeconds = BASS.BASS_ChannelBytes2Seconds(soundStream, BASS.BASS_ChannelGetPosition(soundStream, 0))
      val oldStream = this.soundStream

      initializeStream()
      if ( soundStream != 0 ) {
        // Seek by seconds, not bytes: the URL stream decodes to float samples and the file stream
        // does not, so the same byte offset would land at a different time.
        logSetChannelPositionError(BASS.BASS_ChannelSetPosition(soundStream, BASS.BASS_ChannelSeconds2Bytes(soundStream, positionSeconds), 0), positionSeconds.toLong())

        if (isPlaying) {
          crossFadeStreams(soundStream, oldStream, secsToCrossFade)
          // The end sync was registered on the URL handle, so it is set again on the new file
          // handle.
          addTrackEndSyncProcess()
        }
        else {
          logStopError(BASS.BASS_ChannelStop(oldStream))
          freeStreamResources(oldStream)
        }
      }
    }
  }

  private fun freeStreamResources( freeStream: Int = soundStream) {
    if (!BASS.BASS_StreamFree(freeStream)) {
      Log.e( "Sound", "Failed to free BASS stream. Code: ${BASS.BASS_ErrorGetCode()}" )
    }

    // Only freeing the current handle marks the sound as having no stream.
    if( freeStream == soundStream) soundStream = 0
  }

  /**
   * Gets the length of the current sound in seconds. Use this instead of trackSizeBytes
   * unless you need to check if the file was fully downloaded.
   */
  val trackLengthSeconds: Int
    get() {
      // Create the stream handle/channel if it doesn't already exist
      if ( soundStream == 0 ) {
        initializeStream()
      }
      return TimeUtils.secondsToInt(BASS.BASS_ChannelBytes2Seconds( soundStream, trackSizeBytes))
    }

  private fun getAppContext(): Context? {
    return MideTecPlayer.instance?.applicationContext
  }

  /**
   * Gets the length of the current track in bytes. Only use this value if you need
   * to check if the full track has been downloaded.
   */
  private val trackSizeBytes: Long
    get() {
      if ( soundStream == 0 ) {
        initializeStream()
      }
      return BASS.BASS_ChannelGetLength(soundStream, 0)
    }

  /**
   * Gets the current play position of the track in bytes.
   */
  private val trackProgressBytes: Long
    get() {
      if ( soundStream == 0 ) {
        initializeStream()
      }
      return BASS.BASS_ChannelGetPosition(soundStream, 0)
    }

  private fun initializeStream() {
    // Set up the stream flags
    val bassLoopVolumeFlags = BASS.BASS_STREAM_PRESCAN or when (loopSetting) {
      LoopSetting.OFF -> 0
      else -> BASS.BASS_SAMPLE_LOOP
    }


    // Create the stream, depending on if it is a file or a URL being used
    when( itemType ) {
      // STREAM items get no handle here, and soundStream keeps its current value.
      ItemType.STREAM -> Log.e( "Sound", "Failed to initialize stream ($title): ItemType.STREAM items must be initialized with createUrlStream().")
      ItemType.INCLUDED -> {
        // Bundled assets are looked up by lowercase filename; downloaded files use the name as
        // stored.
        val filename = "${DOWNLOAD_FOLDER_SOUNDS}${File.separator}${soundFilename?.lowercase()}"
        soundStream = BASS.BASS_StreamCreateFile(BASS.Asset(getAppContext()?.assets, filename), 0, 0, bassLoopVolumeFlags)
        logSoundStreamError(soundStream, filename)
      }
      ItemType.DOWNLOADED -> {
        val filename = "${getAppContext()?.filesDir?.absolutePath}${File.separator}${DOWNLOAD_FOLDER_SOUNDS}${File.separator}${this.soundFilename}"
        soundStream = BASS.BASS_StreamCreateFile(filename, 0, 0, bassLoopVolumeFlags)
        logSoundStreamError(soundStream, filename)
      }
      ItemType.CATEGORY -> {}
    }
  }

  private fun logChannelSyncError(syncHandle: Int) {
    if (syncHandle == 0) {
      Log.e( "Sound", "Failed to set BASS synchronizer. Code: ${BASS.BASS_ErrorGetCode()}" )
    }
  }

  private fun logPauseError(channelPause: Boolean) {
    if (!channelPause) {
      Log.e( "Sound", "Failed to pause BASS channel. Code: ${BASS.BASS_ErrorGetCode()}" )
    }
  }
  private fun logPlayError(channelPlayResult: Boolean) {
    // Make sure the playback was started
    if (!channelPlayResult) {
      Log.e( "Sound", "Failed to play BASS channel. Code: ${BASS.BASS_ErrorGetCode()}" )

    }
  }
  private fun logRemoveChannelSyncError(channelRemoveSyncResult: Boolean) {
    if (!channelRemoveSyncResult) {
      Log.e( "Sound", "Failed to remove BASS channel sync. Code: ${BASS.BASS_ErrorGetCode()}" )
    }
  }
  private fun logSetChannelPositionError(channelSetPositionResult: Boolean, position: Long) {
    if (!channelSetPositionResult) {
      Log.e( "Sound", "Failed to set BASS channel position. Position: $position Code: ${BASS.BASS_ErrorGetCode()}" )
    }
  }
  private fun logSoundStreamError(sound: Int, fileOrUrl: String) {
    if (sound == 0) {
      Log.e( "Sound", "BASS failed to create stream file. Code: ${BASS.BASS_ErrorGetCode()} FileOrUrl:$fileOrUrl" )
    }
  }
  private fun logStopError(channelStopResult: Boolean) {
    // When attempting to stop the stream, make sure it completed successfully
    if (!channelStopResult) {
      Log.e( "Sound", "Failed to stop BASS channel. Code: ${BASS.BASS_ErrorGetCode()}" )
    }
  }
  private fun logVolumeError(volumeResult: Boolean, volume: Int?, time: Int?) {
    if (!volumeResult) {
      val errorCode = BASS.BASS_ErrorGetCode()
      Log.e("Sound", "Failed to set BASS volume. Volume:$volume Time:$time Code: $errorCode")
    }
  }

  private fun notifyDownloadFinished(contentId: Long, success: Boolean) {
    // Resets the threshold so the next download reports from 0 again.
    lastDownloadProgressNotifiedValue = 0f
    trackCallbacks.entries.forEach { it.value.downloadFinished( contentId, success) }
  }

  private fun notifyTrackCompleted(isLooping: Boolean) {
    trackCallbacks.entries.forEach { it.value.trackCompleted( isLooping, this) }
  }

  private fun notifyTrackDurationUpdated(durationSeconds: Int) {
    trackCallbacks.entries.forEach { it.value.trackDurationUpdated(durationSeconds) }
  }

  private fun notifyTrackLooped(isFadable: Boolean) {
    trackCallbacks.entries.forEach { it.value.trackLooped(isFadable) }
  }

  /** Scrubs the track's play progress by the specified skipLengthSeconds */
  private fun scrubTrackPosition( skipLengthSeconds: Int) {
    var newPosition: Int? = null

    // A negative byte or second position is treated as a read failure and leaves the position
    // unchanged.
    val currentPosition = BASS.BASS_ChannelGetPosition(soundStream, 0)
    if ( currentPosition >= 0 ) {
      newPosition = TimeUtils.secondsToInt(BASS.BASS_ChannelBytes2Seconds(soundStream, currentPosition))
      if ( newPosition >= 0 ) {

        newPosition += skipLengthSeconds
      }
      else {
        newPosition = null
      }
    }

    if ( newPosition == null ) {
      // Do nothing
    }
    else {
      // The result is clamped to [0, length]. At 10 s, skipBack(30) gives 0. At 100 s of 120,
      // skipAhead(30) gives 120.
      if (newPosition < 0) {
        newPosition = 0
      }
      else if (newPosition > 0) {
        val totalLength = trackLengthSeconds
        if (newPosition > totalLength) newPosition = totalLength
      }

      val position = BASS.BASS_ChannelSeconds2Bytes(soundStream, newPosition.toDouble())

      val channelSetPosition = BASS.BASS_ChannelSetPosition(
          soundStream,
          position,
          0
      )
      logSetChannelPositionError(channelSetPosition, newPosition.toLong())

      this.trackProgressSeconds = newPosition
      notifyPlayProgressUpdated(newPosition)
    }
  }

  /**
   * Start periodic callbacks to update track position progress
   */
  @SuppressLint("DiscouragedApi")
  private fun startTrackingTimer() {
    // Only one tracking timer runs at a time. Callers cancel it before a new one can start.
    if (playTrackingTimer == null) {
      playTrackingTimer = Timer()

      // The length is read once, when the timer starts. Progress is clamped to it.
      val trackLengthSeconds = this.trackLengthSeconds

      val timerTask: TimerTask = object : TimerTask() {
        override fun run() {
          if ( soundStream != 0 ) {
            val trackProgressBytes = this@Sound.trackProgressBytes
            val progressBefore = trackProgressSeconds

            trackProgressSeconds = TimeUtils.secondsToInt(BASS.BASS_ChannelBytes2Seconds(soundStream, trackProgressBytes))

            if (trackProgressSeconds > trackLengthSeconds) {
              trackProgressSeconds = trackLengthSeconds
            }
            else if (trackProgressSeconds < 0) {
              trackProgressSeconds = 0
            }

            // Update the progress status for all callbacks
            if (progressBefore != trackProgressSeconds) {
              notifyPlayProgressUpdated(trackProgressSeconds)
            }
          }
        }
      }

      // The first check is after 500 ms, then every 300 ms. Listeners hear only when the
      // whole-second value changes.
      playTrackingTimer?.scheduleAtFixedRate(timerTask, 500, 300)
    }
  }

  private fun updateLoopFlags( newLoopSetting: LoopSetting ) {
    if ( soundStream != 0 ) {
      // URL streams never get the BASS loop flag. Their end sync swaps to the downloaded file
      // instead of looping.
      val bassLoopFlag = if( itemType == ItemType.STREAM) {
        0
      }
      else when( newLoopSetting ) {
        LoopSetting.OFF -> 0
        else -> BASS.BASS_SAMPLE_LOOP
      }

      // The mask limits the change to BASS_SAMPLE_LOOP; other stream flags are kept.
      val flagsResult = BASS.BASS_ChannelFlags(soundStream, bassLoopFlag, BASS.BASS_SAMPLE_LOOP)
      if (flagsResult == -1L) {
        // Failed to add BASS flags
        BASS.BASS_ErrorGetCode()
      }
    }
    else {
      // With no handle yet, creating the stream applies the loop flag from loopSetting directly.
      initializeStream()
    }
  }

  private fun writeDownloadBufferToFile( audioFile: File, downloadSizeBytes: Long?): Boolean {
    // Create the directory and create the file
    if ( !audioFile.exists() ) {
      // mkdir creates only the last folder; the app files directory is expected to exist.
      val dir = File("${getAppContext()?.filesDir?.absolutePath}${File.separator}${DOWNLOAD_FOLDER_SOUNDS}")
      if ( !dir.exists() )
        dir.mkdir()

      audioFile.createNewFile()
    }

    // Initialize the file output channel if it is not already initialized (it will stay open until the file has finished writing)
    if ( audioFileOutputChannel == null ) {
      // FileOutputStream truncates an existing file, so a write starts from empty.
      val fileOutputStream = FileOutputStream(audioFile)
      audioFileOutputChannel = fileOutputStream.channel
    }

    var exception: Exception? = null

    // Write each of the buffer's bytes to the file
    if ( audioFileDownloadBuffer.isNotEmpty() && audioFileOutputChannel != null && audioFileOutputChannel?.isOpen == true) {
      try {
        val fileOutputLock = audioFileOutputChannel?.tryLock()
        fileOutputLock?.let {
          if (fileOutputLock.isValid) {
            try {
              audioFileDownloadBuffer.forEach {
                audioFileOutputChannel?.write(it)
              }
            } catch (error: Exception) {
              exception = error
            } finally {
              it.release()
            }
          }
        }
      } catch (e: Exception) {
        exception = e
      }
    }

    // Clear the buffer
    audioFileDownloadBuffer.clear()
    if ( exception != null ) {
      Log.e("Sound", "Failed to write download buffer bytes: $exception")
      return false
    }

    if ( downloadSizeBytes == null ) {
      // Skip this check if the download size bytes value was not provided
      return true
    }
    else {
      // If the file size was retrieved, check that the downloaded file size matches the file size (otherwise, the file download was canceled before finishing)
      return downloadSizeBytes == audioFile.length()
    }
  }

  /**
   * The copy has no stream handle, no callbacks, no category, isFadable false and the default
   * start volume of 1.
   */
  public override fun clone(): Sound {
    return Sound(
        itemId = itemId,
        title = title,
        localizedTitle = localizedTitle,
        isPremium = isPremium,
        version = version,
        soundType = soundType,
        downloadProgress = downloadProgress,
        itemType = itemType,
        soundFilename = soundFilename,
        category = null,
        isFadable = false,
        canCreateLargeBitmap = canCreateLargeBitmap
    )
  }

  fun createUrlStream(contentId: Long, url: String, audioFile: File, downloadSizeBytes: Long?) {
    // The contentId is passed as the user value and comes back as a Long in each download
    // callback.
    soundStream = BASS.BASS_StreamCreateURL(url, 0, BASS.BASS_STREAM_PRESCAN or BASS.BASS_SAMPLE_FLOAT, { buffer, _, user ->
      if (buffer != null) {
        if (user is Long) {
          // Chunks stay in memory until the null end-of-download buffer; only then are they
          // written to the file in one pass.
          audioFileDownloadBuffer.add(buffer)

          // Get the total file size (from the internet source)
          val totalFileSize = BASS.BASS_StreamGetFilePosition(soundStream, BASS.BASS_FILEPOS_END)
          // Get the buffered download position (local file size)
          val currentPlayFilePosition = BASS.BASS_StreamGetFilePosition(soundStream, BASS.BASS_FILEPOS_DOWNLOAD)

          // The result is -1 when either size is unknown. Otherwise it is a fraction: 0.42 is
          // stored as downloadProgress 0 by toInt().
          val downloadProgress = if (currentPlayFilePosition < 0 ||  totalFileSize <= 0) {
            -1f
          }
          else {
            currentPlayFilePosition.toFloat() / totalFileSize.toFloat()
          }

          this.downloadProgress = downloadProgress.toInt()
          notifyDownloadProgressUpdated(user, downloadProgress)
        }
      }
      else {
        // A null buffer signifies the end of the download
        if (user is Long) {
          val downloadSuccessful = writeDownloadBufferToFile(audioFile, downloadSizeBytes)
          if ( downloadSuccessful ) {
            // Finalizing swaps to the file handle first, so the duration reported below and the
            // loop flags applied after it come from the downloaded file.
            finalizeDownload()
            notifyDownloadFinished( user, true )

            val trackDurationSeconds = trackLengthSeconds

            if (trackDurationSeconds > 0) {
              notifyTrackDurationUpdated(trackDurationSeconds)
            }

            updateLoopFlags( loopSetting )
          }
          else {
            downloadFailed(audioFile)
          }
        }
      }
    }, contentId)
    logSoundStreamError(soundStream, url)
  }

  override fun equals(other: Any?): Boolean {
    return if (other !is Sound) {
      false
    }
    else {
      // itemId, version and filename are not part of equality.
      other.isFadable == isFadable && other.category?.title == this.category?.title && this.title == other.title && this.soundType == other.soundType
    }
  }

  override fun hashCode(): Int {
    var result = itemId.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + localizedTitle.hashCode()
    result = 31 * result + isPremium.hashCode()
    result = 31 * result + version
    result = 31 * result + soundType.hashCode()
    result = 31 * result + itemType.hashCode()
    result = 31 * result + (soundFilename?.hashCode() ?: 0)
    result = 31 * result + (category?.hashCode() ?: 0)
    result = 31 * result + isFadable.hashCode()
    return result
  }

  val isPlaying: Boolean get() {
    return BASS.BASS_ChannelIsActive(soundStream) == BASS.BASS_ACTIVE_PLAYING
  }

  /**
   * Moves the current play position to the specified value.
   */
  fun moveToPosition(positionSeconds: Int) {
    var moveProgress = positionSeconds
    val totalLength = trackLengthSeconds
    // Does nothing when the length is unknown or 0. For a 120 s track, seeking to 200 lands on
    // 119.
    if (totalLength > 0) {
      // When the seek position is outside of the track length, cap it
      // one second before the full duration
      val maxProgressSeconds = totalLength - 1
      if (moveProgress >= maxProgressSeconds) {
        moveProgress = maxProgressSeconds
      }
      if (soundStream != 0) {
        this.trackProgressSeconds = positionSeconds
        val position = BASS.BASS_ChannelSeconds2Bytes(soundStream, moveProgress.toDouble())
        val channelSetPosition = BASS.BASS_ChannelSetPosition(soundStream, position, 0)
        logSetChannelPositionError(channelSetPosition, position)
        notifyPlayProgressUpdated(moveProgress)
      }
    }
  }

  fun notifyDownloadProgressUpdated( contentId: Long, progress: Float) {
    // only update the percent complete if it changed by more than 1% from the last notification
    if (progress <= min(lastDownloadProgressNotifiedValue + 0.01, 1.0)) {
      return
    }

    lastDownloadProgressNotifiedValue = max(progress, 0.toFloat())
    trackCallbacks.entries.forEach { it.value.downloadProgressUpdated(contentId, progress) }
  }

  fun notifyPlayProgressUpdated( progress: Int ) {
    trackCallbacks.keys.joinToString()

    trackCallbacks.entries.forEach { it.value.playProgressUpdated(progress) }
  }

  /** Pauses the current sound using a fade out for the specified duration. */
  fun pause(crossFade: Boolean) {
    // While playing, the sound fades out and pauses when the slide ends. Otherwise it pauses at
    // once with no fade.
    if (BASS.BASS_ChannelIsActive(soundStream) == BASS.BASS_ACTIVE_PLAYING) {
      fadeOut(soundStream, crossFade, false)
    }
    else {
      BASS.BASS_ChannelPause(soundStream)
      cancelTrackingTimer()
    }
  }

  fun pauseWithoutFadeout() {
    BASS.BASS_ChannelSetAttribute(soundStream, BASS.BASS_ATTRIB_VOL, 0.0f)
    BASS.BASS_ChannelPause(soundStream)
    cancelTrackingTimer()
  }

  /**
   * Play the sound from its current play progress.
   */
  fun play(): Boolean {
    updateLoopFlags( loopSetting )

    // A pending slow fade-out sync would otherwise stop the stream right after it resumes.
    removeFadeOut()

    val resumed = fadeIn(false)
    if ( resumed ) {
      addTrackEndSyncProcess()
    }

    return resumed
  }

  /**
   * Reinitializes the sound stream as a DOWNLOADED sound
   */
  fun reinitializeStreamAsDownloaded(): Boolean {
    if ( itemType == ItemType.STREAM ) {
      val playbackProgressSeconds = trackProgressSeconds

      itemType = ItemType.DOWNLOADED
      freeStreamResources()
      initializeStream()

      // Restore the track position
      if ( soundStream != 0 ) {
        moveToPosition(playbackProgressSeconds)
        return true
      }
    }
    return false
  }

  fun removeFadeOut() {
    // Only slow fade-outs are cancelled here. Syncs set by pause() or stop() through fadeOut()
    // stay in place.
    if (syncStream != 0 && syncHandle != 0 && slowFadeoutActive) {
      logRemoveChannelSyncError(BASS.BASS_ChannelRemoveSync(syncStream, syncHandle))
      syncHandle = 0
      syncStream = 0
      slowFadeoutActive = false
      // Clear the slow fade out timer
      slowFadeOutTimer?.cancel()
      slowFadeOutTimer = null
      // Reset the slow fade out duration metrics
      slowFadeOutDurationMs = 0
      slowFadeOutDurationLeftMs = 0
    }
  }

  fun resetLoopCount() {
    loopCount = 0
  }

  fun setVolume(volume: Float, crossFade: Boolean) {
    this.volume = volume
    // Set the channel's volume attribute
    if ( crossFade ) {
      logVolumeError(BASS.BASS_ChannelSlideAttribute(soundStream, BASS.BASS_ATTRIB_VOL, volume, transitionCrossFade), volume.toInt(), transitionCrossFade)
    }
    else {
      logVolumeError(BASS.BASS_ChannelSetAttribute(soundStream, BASS.BASS_ATTRIB_VOL, volume), volume.toInt(), null)
    }
  }

  /** Skips the current sound forward/ahead by the specified duration. */
  fun skipAhead(durationSeconds: Int) {
    scrubTrackPosition(durationSeconds)
  }

  /** Skips the current sound back by the specified duration. */
  fun skipBack(durationSeconds: Int) {
    scrubTrackPosition(-durationSeconds)
  }

  @SuppressLint("DiscouragedApi")
  fun slowFadeOut(durationMs: Int, finishCallback: (() -> Unit)? = null) {
    if (isPlaying) {
      // Set a listener to stop the sound once the fade out is complete
      syncStream = soundStream
      syncHandle = BASS.BASS_ChannelSetSync(syncStream, BASS.BASS_SYNC_SLIDE or BASS.BASS_SYNC_ONETIME, 0, { _, _, _, _ ->
        logStopError(BASS.BASS_ChannelStop(soundStream))
        slowFadeoutActive = false
        finishCallback?.invoke()
      }, 0)

      logChannelSyncError(syncHandle)

      logVolumeError(BASS.BASS_ChannelSlideAttribute(soundStream, BASS.BASS_ATTRIB_VOL, 0f, durationMs), 0, durationMs)
      // Set the flag indicating a slow fade out
      slowFadeoutActive = true

      // Track the slow fade out progress
      slowFadeOutTimer?.cancel()

      slowFadeOutDurationMs = durationMs
      slowFadeOutDurationLeftMs = durationMs

      slowFadeOutTimer = Timer()
      // Counts down once per 1 ms tick, so a 5000 ms fade reaches 0 after about 5000 ticks. This
      // tracks the volume slide only approximately.
      slowFadeOutTimer?.scheduleAtFixedRate(object : TimerTask() {
        override fun run() {
          if (slowFadeOutDurationLeftMs > 0) {
            // Decrement the slow fade out progress
            slowFadeOutDurationLeftMs--
          }
          else {
            // Slow fade out is complete
            slowFadeOutDurationLeftMs = 0
            // Cancel the timer
            slowFadeOutTimer?.cancel()
          }
        }
      }, 0, 1)
    }
  }

  /**
   * Starts playback at the beginning of the sound
   */
  fun start(): Boolean {
    trackProgressSeconds = 0

    // A fresh handle already starts at 0, so only an existing stream needs rewinding.
    if ( soundStream != 0 ) {
      logSetChannelPositionError(BASS.BASS_ChannelSetPosition(soundStream, 0, 0), 0)
    }

    removeFadeOut()

    // When already playing, restart is false, so the position is kept and the 600 ms transition
    // fade is used.
    val fadeInSuccess = fadeIn(!isPlaying)

    if ( fadeInSuccess ) {
      startTrackingTimer()
      addTrackEndSyncProcess()
    }

    return fadeInSuccess
  }

  fun stop( crossFade: Boolean) {
    trackProgressSeconds = 0
    loopCount = 0

    // While playing, the stream is stopped and freed when the fade ends. Otherwise it is freed
    // immediately.
    if (BASS.BASS_ChannelIsActive(soundStream) == BASS.BASS_ACTIVE_PLAYING) {
      fadeOut(soundStream, crossFade, true)
    }
    else {
      // When attempting to stop the stream, make sure it completed successfully
      logStopError(BASS.BASS_ChannelStop(soundStream))
      // Reset the tracking timer
      cancelTrackingTimer()
      // Update the paused sound position to allow for resuming at the beginning of the sound
      notifyPlayProgressUpdated(0)
      // Need to reinitialize the stream
      freeStreamResources()
    }
  }

  fun stopWithoutFade() {
    trackProgressSeconds = 0
    loopCount = 0
    logStopError(BASS.BASS_ChannelStop(soundStream))
    // Reset the tracking timer
    cancelTrackingTimer()
    // Update the paused sound position to allow for resuming at the beginning of the sound
    notifyPlayProgressUpdated(0)
    // Need to reinitialize the stream
    freeStreamResources()
  }

  companion object {
    const val DOWNLOAD_STATUS_NOT_DOWNLOADED = -1
    const val DOWNLOAD_STATUS_DOWNLOADED = 100

    const val DOWNLOAD_FOLDER_SOUNDS = "sounds"

    /**
     * Shared by every Sound instance.
     */
    var fadeOutDurationMs = 400
      private set
  }
}
