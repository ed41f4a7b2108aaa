package unnamed

import android.view.View
import android.widget.TextView

/** The views of an [AllowDialogFragment]. */
interface AllowDialogBinding {
    val actionButton: TextView
    val detailsView: View
}
