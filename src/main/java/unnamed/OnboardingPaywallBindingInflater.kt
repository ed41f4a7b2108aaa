/*
 * Inflates the onboarding paywall layout and builds an OnboardingPaywallBinding from it, but only
 * after checking that every required child view exists. The lookups run one at a time in a fixed
 * nested order, and each one first records its id in i. The first missing view therefore stops the
 * chain and is the one named in the failure message. Some views are only checked for presence and
 * then dropped, while others are kept and passed to the binding constructor. On any miss, the
 * error path reports the id and the method returns null instead of a binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.evdanor.bedtimefan.R
import com.google.android.material.button.MaterialButton

/**
 * Usable as a plain function from LayoutInflater to a nullable binding, so it can be passed
 * wherever such a factory is expected.
 */
object OnboardingPaywallBindingInflater : (LayoutInflater) -> OnboardingPaywallBinding? {
    override fun invoke(inflater: LayoutInflater): OnboardingPaywallBinding? {
        // Inflated with no parent and not attached, so adding the returned root to a view
        // hierarchy is left to the caller.
        val root: View = inflater.inflate(R.layout.fragment_onboarding_paywall, null, false)
        // i holds the id of the view being looked up, for the error message
        var i = R.id.accessImageButton
        // Presence-only check: the button must exist but is not stored in the binding. For
        // example, if this lookup returns null, i still holds accessImageButton's id and control
        // jumps straight to the failure report.
        if (ViewFinder.findChildView<MaterialButton>(root, R.id.accessImageButton) != null) {
            // Each step updates i before its lookup, so on a null result the message names exactly
            // this view and not the previous one.
            i = R.id.accessTextView
            if (ViewFinder.findChildView<TextView>(root, R.id.accessTextView) != null) {
                i = R.id.bedtimeFanIcon
                if (ViewFinder.findChildView<ImageView>(root, R.id.bedtimeFanIcon) != null) {
                    i = R.id.bottomLayout
                    // Kept for the binding; the lookup result is reused directly, so the binding
                    // gets the same view object that was checked here.
                    val findViewById2 = ViewFinder.findChildView<ConstraintLayout>(root, R.id.bottomLayout)
                    if (findViewById2 != null) {
                        i = R.id.bottomMarginView
                        val findViewById3 = ViewFinder.findChildView<View>(root, R.id.bottomMarginView)
                        if (findViewById3 != null) {
                            i = R.id.cancelButton
                            val findViewById4 = ViewFinder.findChildView<Button>(root, R.id.cancelButton)
                            if (findViewById4 != null) {
                                i = R.id.connectionFailTextView
                                val findViewById5 = ViewFinder.findChildView<TextView>(root, R.id.connectionFailTextView)
                                if (findViewById5 != null) {
                                    i = R.id.contentLayout
                                    if (ViewFinder.findChildView<ConstraintLayout>(root, R.id.contentLayout) != null) {
                                        i = R.id.descriptionTextView
                                        if (ViewFinder.findChildView<TextView>(root, R.id.descriptionTextView) != null) {
                                            i = R.id.freeTrialTextView
                                            val findViewById6 = ViewFinder.findChildView<TextView>(root, R.id.freeTrialTextView)
                                            if (findViewById6 != null) {
                                                i = R.id.infoTextView
                                                val findViewById7 = ViewFinder.findChildView<TextView>(root, R.id.infoTextView)
                                                if (findViewById7 != null) {
                                                    i = R.id.noAdsImageButton
                                                    if (ViewFinder.findChildView<MaterialButton>(root, R.id.noAdsImageButton) != null) {
                                                        i = R.id.noAdsTextView
                                                        if (ViewFinder.findChildView<TextView>(root, R.id.noAdsTextView) != null) {
                                                            i = R.id.noConnectionImageView
                                                            val findViewById8 = ViewFinder.findChildView<ImageView>(root, R.id.noConnectionImageView)
                                                            if (findViewById8 != null) {
                                                                // The cast runs only after the earlier lookups
                                                                // succeed; if the layout root is not a FrameLayout,
                                                                // it throws instead of taking the null-return path.
                                                                val frameLayout: FrameLayout = root as FrameLayout
                                                                i = R.id.onboardingPaywallNestedScrollView
                                                                // The scroll view is checked against root like every
                                                                // other view; finding it does not change where later
                                                                // lookups search.
                                                                if (ViewFinder.findChildView<NestedScrollView>(root, R.id.onboardingPaywallNestedScrollView) != null) {
                                                                    i = R.id.priceTextView
                                                                    val findViewById9 = ViewFinder.findChildView<TextView>(root, R.id.priceTextView)
                                                                    if (findViewById9 != null) {
                                                                        i = R.id.restoreButton
                                                                        val findViewById10 = ViewFinder.findChildView<Button>(root, R.id.restoreButton)
                                                                        if (findViewById10 != null) {
                                                                            i = R.id.retryButton
                                                                            // retryButton and subscribeButton are requested as
                                                                            // MaterialButton, while cancelButton and
                                                                            // restoreButton use plain Button.
                                                                            val findViewById11 = ViewFinder.findChildView<MaterialButton>(root, R.id.retryButton)
                                                                            if (findViewById11 != null) {
                                                                                i = R.id.sleepMusicImageButton
                                                                                if (ViewFinder.findChildView<MaterialButton>(root, R.id.sleepMusicImageButton) != null) {
                                                                                    i = R.id.sleepMusicTextView
                                                                                    if (ViewFinder.findChildView<TextView>(root, R.id.sleepMusicTextView) != null) {
                                                                                        i = R.id.subscribeButton
                                                                                        val findViewById12 = ViewFinder.findChildView<MaterialButton>(root, R.id.subscribeButton)
                                                                                        if (findViewById12 != null) {
                                                                                            i = R.id.titleTextView
                                                                                            if (ViewFinder.findChildView<TextView>(root, R.id.titleTextView) != null) {
                                                                                                // Reached only when all lookups succeeded. The root
                                                                                                // FrameLayout fills both the first and the ninth
                                                                                                // argument, and the other arguments follow the order
                                                                                                // in which the kept views were found, from
                                                                                                // bottomLayout through subscribeButton.
                                                                                                return OnboardingPaywallBinding(
                                                                                                    frameLayout,
                                                                                                    findViewById2, findViewById3,
                                                                                                    findViewById4, findViewById5,
                                                                                                    findViewById6, findViewById7,
                                                                                                    findViewById8, frameLayout,
                                                                                                    findViewById9, findViewById10,
                                                                                                    findViewById11, findViewById12
                                                                                                )
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id in i
        // into its readable form package:id/entry, ending in id/cancelButton, for example, when
        // that view was missing.
        ErrorReporter.fail("Missing required view with ID: ".plus(root.getResources().getResourceName(i)))
        // Callers must handle null: no binding is produced from a partly matched layout, and any
        // views found before the miss are discarded.
        return null
    }
}
