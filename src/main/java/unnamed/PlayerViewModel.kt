package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import kotlinx.coroutines.flow.map

/**
 * Base of the view models that drive the player service; as the home screen's MusicViewModel it
 * gives the bottom player panel the current track.
 */
open class PlayerViewModel(application: Application) : AndroidViewModelBase(application) {
    @JvmField
    val playerRef = PlayerReference()

    /** The player page's position; the home screen resets it when the prompt goes. */
    val position = StateFlowFactory.create(0)

    /** The bottom panel's track: null while no player runs or nothing is selected. */
    val data: Lazy<LiveData<ViewState?>> = lazy {
        LiveDataConverter.toLiveData(
            BedtimeFanPlayer.runningState.map { state ->
                state?.getDescription(application)?.let { (title, iconRes) ->
                    title?.let { ViewState(iconRes, it, state.isPlaying()) }
                }
            },
        )
    }

    /** The running player's state, or null while no player runs. */
    fun currentState(): PlayerState? = playerRef.get()?.state?.value
}

/** The running player service, or null while none runs. */
class PlayerReference {
    fun get(): BedtimeFanPlayer? = BedtimeFanPlayer.instance
}

/** The same view model as HomeFragment names it. */
typealias MusicViewModel = PlayerViewModel
