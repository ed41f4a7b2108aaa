/*
 * Extends Fragment with helpers for argument bundles, guideline-based layout in expanded
 * landscape, window insets, keyboard hiding, cutout margins and window size queries. Several
 * helpers delegate to the hosting Activity and return null or false when the fragment is detached.
 */
package studios.slumber.common.extensions

import android.app.Activity
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import studios.slumber.common.Logger

/**
 * Replaces any existing arguments with a new Bundle filled by argsBuilder and returns the same
 * fragment for chaining.
 */
inline fun <T: Fragment> T.withArgs(argsBuilder: Bundle.() -> Unit): T =
    this.apply { arguments = Bundle().apply(argsBuilder) }

fun Fragment.bindUIOrientationBased(
    views: List<View>,
    @IdRes startGuidelineRes: Int? = null,
    @IdRes endGuidelineRes: Int? = null
) {
    try {
        // Computed once so both lambdas below agree on the layout mode.
        val isExpandedLandscape = isExpandedLandscape()
        // In expanded landscape the views are constrained to the given guidelines, otherwise to 0 (the parent).
        val showDetailLayout =
                { endGuidelineRes?.let { if(isExpandedLandscape) endGuidelineRes else 0 } }

        // Yields null when no guideline id was passed, so that constraint is left untouched.
        val showListLayout = { startGuidelineRes?.let { if(isExpandedLandscape) startGuidelineRes else 0 } }
        // Each view must carry ConstraintLayout params. Any other type makes the cast throw, which
        // skips the remaining views and is logged below.
        views.forEach { view ->
            (view.layoutParams as ConstraintLayout.LayoutParams)
                .apply {
                    showListLayout()?.let { guideLine -> startToStart = guideLine }
                    showDetailLayout()?.let { guideline -> endToEnd = guideline }
                }
                .also { layoutParams ->
                    view.layoutParams = layoutParams
                }
        }
    } catch(e: Exception) {
        Logger.logError(e, context)
    }
}

/**
 * Null while the fragment is not attached to an activity.
 */
fun Fragment.broadcastManager() = activity?.let { activity -> LocalBroadcastManager.getInstance(activity) }

/**
 * Returns a localized formatted string from the application's package's
 * default string table with the given id.
 *
 * @param stringRes The integer value of [StringRes] e.g. `R.string.value`.
 * @param value The percentage value put into the string.
 *
 * @see Activity.getString
 */
fun Fragment.getStringWithPercentage(@StringRes stringRes: Int, value: Float) =
    requireActivity().getStringWithPercentage(stringRes, value)

fun Fragment.getVerticalEdgeToEdgeInsets(insetsCallback: (Insets) -> Unit) {
    view?.apply {
        // The listener passes the insets for mask 647 to insetsCallback and returns CONSUMED, so
        // they are not dispatched further to child views.
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
            with(insets) {
                // 647 is a WindowInsetsCompat.Type bit mask
                getInsets(647)
                    .also { insets_ -> insetsCallback(insets_) }
                WindowInsetsCompat.CONSUMED
            }
        }
        // Returns early, so the error below is logged only when the fragment has no view, such as
        // before onCreateView.
        return
    }
    Logger.logError(Throwable(
        "Invalid view while trying to get the Fragment vertical edge to edge insets!"
    ), context)
}

fun Fragment.heightWindowSize() = activity?.heightWindowSize

fun Fragment.hideKeyboard() {
    // Does nothing when detached. If the fragment has no view, a null window token is passed.
    context?.let { context ->
        (context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }
}

/**
 * Gives false rather than null when detached.
 */
fun Fragment.isExpanded() = activity?.isExpanded() ?: false

fun Fragment.isExpandedLandscape() = activity?.isExpandedLandscape() ?: false

fun Fragment.isExpandedPortrait() = activity?.isExpandedPortrait() ?: false

fun Fragment.skipCutout(view: View, defaultTopMargin: Int = 0, extraTopMargin: Int = 0) {
    (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
        // On API 28+ the margin is the cutout's safe top inset plus extraTopMargin; for example,
        // inset 80 and extra 16 give 96. If any link in the chain is null, defaultTopMargin is
        // used in place of the inset. Older APIs use defaultTopMargin alone.
        topMargin =
            if(SDK_INT >= Build.VERSION_CODES.P) {
                ((activity?.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: defaultTopMargin) +
                        extraTopMargin)
            } else {
                defaultTopMargin
            }
        // Reassigning the params makes the view request a new layout.
        view.layoutParams = this
    }
}

fun Fragment.widthWindowSize() = activity?.widthWindowSize
