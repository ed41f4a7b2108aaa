package unnamed

import android.app.Application
import android.content.Context

/**
 * The sound labels of the player state (NameLabelCollector reads its context) and the sound page's
 * position, which the home screen resets when the prompt goes.
 */
class NameLabelHolder(application: Application) : AndroidViewModelBase(application) {
    @JvmField
    val context: Context = application

    val position = StateFlowFactory.create(0)
}

/** The same view model as HomeFragment names it. */
typealias SoundViewModel = NameLabelHolder
