/*
 * Holds the welcome step's root layout and views, passed in already found; nothing here looks them
 * up or changes them.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** Binding of the welcome step, made by OnboardingWelcomeBindingInflater. */
class OnboardingWelcomeBinding(
    private val rootView: LinearLayout,
    val actionButton: MaterialButton,
    val quoteIcon: ImageView,
    val quoteTextView: TextView,
    val wallStreetJournalFrameLayout: FrameLayout
) : ViewBinding {
    /**
     * Returns the root LinearLayout as a plain View.
     */
    override fun getRoot(): View = rootView
}
