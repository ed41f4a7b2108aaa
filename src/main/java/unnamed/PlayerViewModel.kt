package unnamed

import android.app.Application
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer

/** Base of the view models that drive the player service. */
open class PlayerViewModel(application: Application) : AndroidViewModelBase(application) {
    @JvmField
    val playerRef = PlayerReference()

    /** The running player's state, or null while no player runs. */
    fun currentState(): PlayerState? = playerRef.get()?.state?.value
}

/** The running player service, or null while none runs. */
class PlayerReference {
    fun get(): BedtimeFanPlayer? = BedtimeFanPlayer.instance
}
