package com.evdanor.bedtimefan.activities

import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.application.BedtimeFanApplication
import com.evdanor.bedtimefan.application.BedtimeFanPlayer
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import lib.app.core.ads.AdConfig
import lib.app.core.ads.AdManager
import kotlin.coroutines.CoroutineContext

class MainActivity : AppCompatActivity(), CoroutineScope {

    private lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    val buttonModes = mutableMapOf<ImageButton, BedtimeFanApplication.MusicMode>()

    companion object {
        @JvmStatic
        lateinit var adLoader: AdConfig
        @JvmStatic
        lateinit var adManager: AdManager
        @JvmStatic
        lateinit var buttonSpeedHigh: MaterialTextView
    }

    fun syncSoundVolume() {
        // Volume is left untouched while an ad is showing.
        if (adManager.isShowingAd) return

        val player = BedtimeFanPlayer.currentPlayer
        val app = BedtimeFanApplication.getInstance()
        val sound = BedtimeFanPlayer.soundLibrary["${app.soundType}${app.fanSpeed}"]
        // Returns when no sound matches the key or there is no player; a sound whose title the
        // player already holds is not added again, so each sound is added only once.
        if (sound == null || player == null) return

        val progress = (findCachedViewById(R.id.seekBar) as SeekBar).progress
        val max = (findCachedViewById(R.id.seekBar) as SeekBar).max
        // Above the midpoint the volume drops linearly to zero at the maximum.
        val volume = if (BedtimeFanApplication.getInstance().isMusicOn()) {
            if (progress > max / 2) {
                // With max 100 and progress 75: 1 - (75 - 50) / 50 = 0.5.
                1 - (progress - (max / 2).toFloat()) / (max / 2).toFloat()
            } else 1f
        } else 1f
        player.apply {
            if (!sounds.containsKey(sound.title)) addSound(sound, true)
            updateSoundVolume("${app.soundType}${app.fanSpeed}", volume)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id once and caches the result.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is not remembered, so a missing view is searched again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
