/*
 * Receives one sound's playback and download events; Sound invokes every implementation registered
 * in its trackCallbacks map for each event.
 */
package com.midetec.sgplayerandroid

interface TrackCallbacks {
    fun playProgressUpdated(secondsPlayed: Int)
    fun trackDurationUpdated(trackLengthSeconds: Int)
    fun trackLooped(isFadable: Boolean)
    fun trackCompleted(isLooping: Boolean, sound: Sound)
    fun downloadFinished(contentId: Long, success: Boolean)
    fun downloadProgressUpdated(contentId: Long, currentDownloadProgress: Float)
}
