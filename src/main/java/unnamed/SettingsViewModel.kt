package unnamed

import android.app.Application
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import studios.slumber.common.extensions.areSystemAnimationsEnabled

/** The settings the app's screens share: the animation settings and the selected settings row. */
class SettingsViewModel(application: Application) : AndroidViewModelBase(application) {
    val animationSettings = AnimationSettings(application)

    /** The selected row; 0 selects the first. */
    val selection = StateFlowFactory.create(0)

    fun updateSelection(index: Int) {
        selection.value = index
    }
}

/** Whether the system runs animations; MainActivity reads it again on every resume. */
class AnimationSettings(val context: Context) {
    val systemAnimationsEnabled = MutableStateFlow(context.areSystemAnimationsEnabled())
}
