/*
 * Holds the paywall step's views, passed in already found, so the step can show the offer's price
 * and trial text, switch the no-connection views and wire its subscribe, restore, retry and cancel
 * buttons.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** Binding of the paywall step, made by OnboardingPaywallBindingInflater. */
class OnboardingPaywallBinding(
    private val rootView: FrameLayout,
    val bottomLayout: ConstraintLayout,
    val bottomMarginView: View,
    val cancelButton: Button,
    val connectionFailTextView: TextView,
    val freeTrialTextView: TextView,
    val infoTextView: TextView,
    val noConnectionImageView: ImageView,
    val onboardingPaywallFrameLayout: FrameLayout,
    val priceTextView: TextView,
    val restoreButton: Button,
    val retryButton: MaterialButton,
    val subscribeButton: MaterialButton
) : ViewBinding {
    /**
     * The FrameLayout given first is the view the host shows for this binding.
     */
    override fun getRoot(): View = rootView
}
