/*
 * Inflates the user-reviews step and wraps its review text and continue button in a binding.
 * PlayerBindingFactory is the function a fragment calls with its inflater to get one.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.evdanor.bedtimefan.R

/** Binding of the user-reviews step: the review for the chosen goal and the continue button. */
class FragmentPlayerBinding(private val rootView: View, val reviewTextView: TextView, val actionButton: Button) : ViewBinding {
    override fun getRoot(): View = rootView
}

/**
 * One shared object, usable wherever a function from LayoutInflater to this binding is expected.
 */
object PlayerBindingFactory : (LayoutInflater) -> FragmentPlayerBinding {
    override fun invoke(inflater: LayoutInflater): FragmentPlayerBinding {
        // Inflated with no parent and not attached, so whoever hosts the root must add it.
        val root = inflater.inflate(R.layout.fragment_onboarding_reviews, null, false)
        // requireViewById throws if an id is missing from the layout, so a mismatched layout fails
        // here rather than later.
        return FragmentPlayerBinding(root, root.requireViewById(R.id.reviewTextView), root.requireViewById(R.id.actionButton))
    }
}
