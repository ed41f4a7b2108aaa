package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings

/** View lookups for the binding inflaters, done by the view-binding library. */
object ViewFinder {
    @JvmStatic
    fun <T : View> findChildView(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
}
