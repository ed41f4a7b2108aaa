package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of an empty spacer row: the root view alone. */
class SpaceItemBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
