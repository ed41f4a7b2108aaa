/*
 * Inflates a selection step and holds its progress bar, question text, Epoxy answer list and
 * continue button. OnboardingFragmentBinder is the inflater function a fragment calls to get it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyRecyclerView
import com.evdanor.bedtimefan.R

/** Binding of a selection step: progress, question, the answers and the continue button. */
class OnboardingBinding(
    private val rootView: View,
    val progressIndicator: ProgressBar,
    val titleText: TextView,
    val recyclerView: EpoxyRecyclerView,
    val button: Button
) : ViewBinding {
    override fun getRoot(): View = rootView
}

/**
 * One shared object, usable wherever a function from LayoutInflater to this binding is expected.
 */
object OnboardingFragmentBinder : (LayoutInflater) -> OnboardingBinding {
    override fun invoke(inflater: LayoutInflater): OnboardingBinding {
        // No parent is given, so the root comes back unattached for the caller to place.
        val root = inflater.inflate(R.layout.fragment_onboarding_selection, null, false)
        // Each requireViewById throws if its id is missing, so the binding never holds a null
        // view.
        return OnboardingBinding(root, root.requireViewById(R.id.progressIndicator), root.requireViewById(R.id.titleText),
            root.requireViewById(R.id.recyclerView), root.requireViewById(R.id.button))
    }
}
