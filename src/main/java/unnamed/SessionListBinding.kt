package unnamed

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of the library page (fragment_library): the list and its unlock button. */
class SessionListBinding(private val rootView: View, val recyclerView: RecyclerView, val actionButton: Button) : ViewBinding {
    override fun getRoot(): View = rootView
}
