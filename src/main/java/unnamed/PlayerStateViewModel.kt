package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData

/** The player page's own state: its music selector, and whether the running player has a track. */
class PlayerStateViewModel(application: Application) : PlayerViewModel(application) {
    /** Whether the music selector is open, showing the music list. */
    val selectorOpen = MutableLiveData(false)

    /** True while the running player has a track chosen, playing or paused. */
    fun activeState(): Boolean =
        currentState()?.let { it.musicState != PlayState.STOP || it.soundEffectState != PlayState.STOP } == true
}
