package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings

/** View lookups for the binding inflaters, done by the view-binding library. */
object ViewLookup {
    /** The view with [id] under [root], or null when there is none. */
    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}
