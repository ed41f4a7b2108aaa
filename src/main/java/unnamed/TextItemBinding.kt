package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.textview.MaterialTextView

/** Binding of a one-text row ([kind] says which); in the library's section header the text is the root. */
class TextItemBinding(private val rootView: View, @JvmField val textView: MaterialTextView, @JvmField val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
