/*
 * Binds the onboarding loader layout, whose title text shows the percentage as it counts up.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.evdanor.bedtimefan.R

/** Binding of the loader step: the percentage it counts up. */
class SubscriptionBinding(private val rootView: View, val titleTextView: TextView) : ViewBinding {
    override fun getRoot(): View = rootView
}

object SubscriptionBindingInflater : (LayoutInflater) -> SubscriptionBinding {
    override fun invoke(inflater: LayoutInflater): SubscriptionBinding {
        // Inflated with no parent, so the root's layout params from XML are not applied here.
        val root = inflater.inflate(R.layout.fragment_onboarding_loader, null, false)
        // requireViewById throws if the layout has no titleTextView.
        return SubscriptionBinding(root, root.requireViewById(R.id.titleTextView))
    }
}
