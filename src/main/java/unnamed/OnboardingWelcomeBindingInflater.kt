/*
 * Inflates the onboarding welcome layout and builds an OnboardingWelcomeBinding after confirming
 * that every required child view is present. Views are checked one by one in a fixed nested order,
 * with i updated before each lookup so that a miss reports the exact view. Only the root and four
 * of the looked-up views reach the binding; the rest are presence checks. Any missing view sends
 * control to the shared failure report and a null result.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanor.bedtimefan.R
import com.google.android.material.button.MaterialButton

object OnboardingWelcomeBindingInflater : (LayoutInflater) -> OnboardingWelcomeBinding? {
    override fun invoke(inflater: LayoutInflater): OnboardingWelcomeBinding? {
        // Inflated detached from any parent; where the returned root is attached is left to the
        // caller.
        val root: View = inflater.inflate(R.layout.fragment_onboarding_welcome, null, false)
        // i holds the id of the view being looked up, for the error message
        var i = R.id.actionButton
        // First lookup, and one of the four views kept for the binding; if it is null, the chain
        // never starts and i already names actionButton.
        val findViewById = ViewFinder.findChildView<MaterialButton>(root, R.id.actionButton)
        if (findViewById != null) {
            i = R.id.bedtimeFanIcon
            if (ViewFinder.findChildView<ImageView>(root, R.id.bedtimeFanIcon) != null) {
                i = R.id.contentScrollView
                if (ViewFinder.findChildView<ScrollView>(root, R.id.contentScrollView) != null) {
                    i = R.id.featuredLine1ImageView
                    if (ViewFinder.findChildView<ImageView>(root, R.id.featuredLine1ImageView) != null) {
                        i = R.id.featuredLine2ImageView
                        if (ViewFinder.findChildView<ImageView>(root, R.id.featuredLine2ImageView) != null) {
                            i = R.id.featuredTextView
                            if (ViewFinder.findChildView<TextView>(root, R.id.featuredTextView) != null) {
                                // The cast is placed after the first six lookups succeed, so a
                                // layout whose root is not a LinearLayout throws here instead of
                                // returning null.
                                val linearLayout: LinearLayout = root as LinearLayout
                                i = R.id.quoteIcon
                                val findViewById2 = ViewFinder.findChildView<ImageView>(root, R.id.quoteIcon)
                                if (findViewById2 != null) {
                                    i = R.id.quoteTextView
                                    val findViewById3 = ViewFinder.findChildView<TextView>(root, R.id.quoteTextView)
                                    if (findViewById3 != null) {
                                        i = R.id.scrollableContentConstraintLayout
                                        if (ViewFinder.findChildView<ConstraintLayout>(root, R.id.scrollableContentConstraintLayout) != null) {
                                            i = R.id.wallStreetJournalConstraintLayout
                                            // Presence-only check: its result is tested and
                                            // dropped, so the binding exposes only the frame
                                            // layout found next.
                                            if (ViewFinder.findChildView<ConstraintLayout>(root, R.id.wallStreetJournalConstraintLayout) != null) {
                                                i = R.id.wallStreetJournalFrameLayout
                                                val findViewById4 = ViewFinder.findChildView<FrameLayout>(root, R.id.wallStreetJournalFrameLayout)
                                                if (findViewById4 != null) {
                                                    i = R.id.wallStreetJournalIcon
                                                    if (ViewFinder.findChildView<ImageView>(root, R.id.wallStreetJournalIcon) != null) {
                                                        i = R.id.wallStreetJournalTitleTextView
                                                        if (ViewFinder.findChildView<TextView>(root, R.id.wallStreetJournalTitleTextView) != null) {
                                                            // The root comes first, then the action button,
                                                            // quote icon, quote text and frame layout, in the
                                                            // order they were found.
                                                            return OnboardingWelcomeBinding(
                                                                linearLayout,
                                                                findViewById, findViewById2,
                                                                findViewById3, findViewById4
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
        // For example, if the quote text view is missing, i was set to its id just before the null
        // lookup, so the message names it and no later view is checked.
        ErrorReporter.fail("Missing required view with ID: ".plus(root.getResources().getResourceName(i)))
        return null
    }
}
