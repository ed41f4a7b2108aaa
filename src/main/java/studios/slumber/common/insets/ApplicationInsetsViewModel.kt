/*
 * Keeps screen insets, raw insets and snackbar height as three state flows and merges them into
 * one observed ApplicationInsets value. A change to any flow rebuilds the whole value, so the
 * update methods can be called in any order.
 */
package studios.slumber.common.insets

import android.app.Application
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import unnamed.AndroidViewModelBase
import unnamed.EdgeInsets
import unnamed.StateFlowFactory

class ApplicationInsetsViewModel(application: Application) : AndroidViewModelBase(application) {

    private val screenInsets = StateFlowFactory.create(EdgeInsets.EMPTY)
    private val rawInsets = StateFlowFactory.create(EdgeInsets.EMPTY)
    private val snackbarVerticalSpace = StateFlowFactory.create(0)

    /**
     * Only the bottom edge takes the snackbar space: screen bottom 20 with snackbar 48 gives
     * withSnackBar bottom 68.
     */
    val insets = combine(screenInsets, snackbarVerticalSpace, rawInsets) { screen, snackBar, raw ->

        ApplicationInsets(
            screen = screen,
            withSnackBar = EdgeInsets(screen.left, screen.top, screen.right, screen.bottom + snackBar),
            raw = raw
        )

    }.asLiveData()


    fun updateScreenAndRawInsets(insets: EdgeInsets, expandedLandscape: Boolean) {
        screenInsets.update {
            // Outside expanded landscape the screen value drops the bottom inset to 0, while raw
            // keeps it.
            if (expandedLandscape) insets
            else EdgeInsets.of(top = insets.top, right = insets.right, left = insets.left, bottom = 0)
        }
        rawInsets.update { insets }
    }

    fun updateSnackbarVerticalSpace(verticalSpace: Int) {
        snackbarVerticalSpace.update { verticalSpace }
    }

    fun updateScreenAndRawInsets(insets: EdgeInsets) {
        screenInsets.update { insets }
        rawInsets.update { insets }
    }

}
