/*
 * Shows Material snackbars whose content depends on the SnackbarType: a progress type receives the
 * snackbar's layout to add its own view, an action type gets a button, and others show only the
 * message. addProgressView places a 24 dp spinner at the vertical centre of the end edge.
 */
package studios.slumber.common.extensions

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.google.android.material.snackbar.Snackbar
import studios.slumber.common.model.SnackbarType

fun View.addProgressView() {
    if (this is FrameLayout) {
        try {
            val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyle).apply {
                layoutParams = 24f.fromDpToPx(resources).toInt().let { size ->
                    FrameLayout.LayoutParams(size, size, Gravity.CENTER_VERTICAL or Gravity.END)
                }
            }
            // Inserted just before the last child, so that child is drawn over it. Failures are
            // ignored, and views that are not FrameLayouts stay unchanged.
            addView(progressBar, childCount - 1)
        } catch (e: Exception) {
        }
    }
}

fun View.showSnackbar(
    message: String,
    duration: Int = Snackbar.LENGTH_INDEFINITE,
    type: SnackbarType = SnackbarType.Default,
    callback: Snackbar.Callback? = null
) = Snackbar.make(this, message, duration).apply {
    val layout = view as ViewGroup
    when (type) {
        is SnackbarType.Progress -> type.addProgress(layout)
        is SnackbarType.Action -> setAction(type.text, type.listener)
        else -> Unit
    }
    // The built snackbar is returned after show(), so callers can dismiss an indefinite one later.
    show()
}
