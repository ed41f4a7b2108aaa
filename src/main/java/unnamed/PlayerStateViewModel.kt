package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The player page's own state: its music selector, and whether the running player has a track. */
@OptIn(ExperimentalCoroutinesApi::class)
class PlayerStateViewModel(application: Application) : PlayerViewModel(application) {
    /** Whether the music selector is open, showing the music list. */
    val selectorOpen = MutableLiveData(false)

    private val active = BedtimeFanPlayer.running.flatMapLatest { it?.state ?: flowOf(null) }
        .map { it != null && (it.musicState != PlayState.STOP || it.soundEffectState != PlayState.STOP) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** True while the running player has a track chosen, playing or paused. */
    fun activeState(): StateFlow<Boolean> = active
}
