/*
 * Models an error that knows how to show itself, with three variants chosen by the caller and
 * shown through display. Each variant checks the runtime type of the object it is given and does
 * nothing when the type is wrong: Snackbar needs a View, while Toast and Alert need a Context.
 * Alert uses one of two builders depending on whether theme is set, and the two branches add
 * buttons in the same way.
 */
package studios.slumber.common.model

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import studios.slumber.common.extensions.showSnackbar

sealed class UIErrorMessage {
    /**
     * triggerObject is typed Any so each variant can require its own host; passing the wrong kind
     * of object makes display a silent no-op rather than an error.
     */
    abstract fun display(triggerObject: Any)

    data class Snackbar(
        val message: String,
        // -2 is an indefinite snackbar duration
        val duration: Int = -2,
        val type: SnackbarType = SnackbarType.Default,
        val callback: com.google.android.material.snackbar.Snackbar.Callback? = null,
    ) : UIErrorMessage() {
        override fun display(triggerObject: Any) {
            // Only a View can host a snackbar, so passing an Activity or other Context here shows
            // nothing.
            if (triggerObject is View) {
                triggerObject.showSnackbar(message, duration, type, callback)
            }
        }
    }

    data class Toast(
        val message: String,
        val duration: Int,
    ) : UIErrorMessage() {
        override fun display(triggerObject: Any) {
            // duration goes straight to makeText, so it should be one of the Toast length
            // constants.
            if (triggerObject is Context) {
                android.widget.Toast.makeText(triggerObject, message, duration).show()
            }
        }
    }

    data class Alert(
        val title: String,
        val message: String,
        val positiveButton: String? = null,
        val negativeButton: String? = null,
        val neutralButton: String? = null,
        val theme: Int? = null,
        val actionListener: DialogInterface.OnClickListener? = null,
    ) : UIErrorMessage() {
        override fun display(triggerObject: Any) {
            if (triggerObject is Context) {
                // A null theme falls back to the platform builder with the device default dialog
                // style; any non-null style id goes to the Material builder instead.
                if (theme == null) {
                    val baseBuilder = AlertDialog.Builder(triggerObject, android.R.style.Theme_DeviceDefault_Dialog)
                        .setMessage(message)
                        .setTitle(title)
                    // A button is added only when its label is non-null, so an Alert with no
                    // labels has no buttons. All buttons share actionListener, which tells them
                    // apart by its which argument.
                    positiveButton?.let {
                        baseBuilder.setPositiveButton(it, actionListener)
                    }
                    negativeButton?.let {
                        baseBuilder.setNegativeButton(it, actionListener)
                    }
                    neutralButton?.let {
                        baseBuilder.setNeutralButton(it, actionListener)
                    }
                    val dialog = baseBuilder.create()
                    dialog.show()

                } else {
                    MaterialAlertDialogBuilder(triggerObject, theme).apply {
                        setMessage(message)
                        setTitle(title)
                        positiveButton?.let {
                            setPositiveButton(it, actionListener)
                        }
                        negativeButton?.let {
                            setNegativeButton(it, actionListener)
                        }
                        neutralButton?.let {
                            setNeutralButton(it, actionListener)
                        }
                        create().show()
                    }
                }
            }
        }
    }
}
