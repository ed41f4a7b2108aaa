/*
 * Receives reports of how many seconds a sound has played.
 */
package com.midetec.sgplayerandroid.analytics

import com.midetec.sgplayerandroid.Sound

interface AudioTrackingInterface {
    fun trackAudio(sound: Sound, secondsPlaying: Int)
}
