package studios.slumber.common.model

import android.view.View
import android.view.ViewGroup
import studios.slumber.common.extensions.addProgressView

/**
 * How a snackbar is dressed: plain, with a progress indicator, or with an action button.
 */
sealed class SnackbarType {
    data object Default : SnackbarType()

    data object Progress : SnackbarType() {
        fun addProgress(layout: ViewGroup) = layout.addProgressView()
    }

    data class Action(val text: CharSequence, val listener: View.OnClickListener) : SnackbarType()
}
