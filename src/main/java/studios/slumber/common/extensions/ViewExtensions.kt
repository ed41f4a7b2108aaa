/*
 * Provides View helpers for debounced clicks, clicks with haptic feedback, theme touch feedback,
 * showing and hiding, size lookups, window inset handling, snapshots, crossfades and showing the
 * keyboard. The single-click helpers keep either a per-view or a shared last-click timestamp and
 * drop clicks within 800 ms of the previous accepted one. The haptic variants wrap a listener and
 * fire feedback after it runs. The inset helpers install a listener that reads the bar insets and
 * returns CONSUMED, so the insets are not passed on to child views.
 */
package studios.slumber.common.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.IntegerRes
import com.evdanor.bedtimefan.R
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Shared by every listener set with useGlobalTimeControl = true, so an accepted click on one such
 * view blocks clicks on all of them for 800 ms.
 */
var kLastClickTime: Long = -1L

fun View.setOnSingleClickListener(
    useGlobalTimeControl: Boolean = false,
    listener: (view: View) -> Unit,
) {
    // Captured only by this view's listener; each call to setOnSingleClickListener starts with a
    // fresh timer.
    var lastClickTime = -1L

    setOnClickListener {
        val actualLastTime = if (useGlobalTimeControl) kLastClickTime else lastClickTime

        // Starting from -1, the first click always passes. For example, after a click is accepted
        // at t=1000, a click at 1700 is dropped and one at 1801 runs. The timestamp is taken after
        // the listener returns, so a slow listener lengthens the window.
        if (System.currentTimeMillis() > actualLastTime + 800L) {
            listener(this)
            if (useGlobalTimeControl) {
                kLastClickTime = System.currentTimeMillis()
            } else {
                lastClickTime = System.currentTimeMillis()
            }
        }
    }
}

fun View.setHapticsOnSingleClickListener(
    useGlobalTimeControl: Boolean = false,
    feedbackConstant: Int = HapticFeedbackConstants.KEYBOARD_TAP,
    listener: (view: View) -> Unit,
) {
    // Feedback runs inside the debounced listener, so it fires only for clicks that get through.
    setOnSingleClickListener(
        useGlobalTimeControl = useGlobalTimeControl,
        listener = { _ ->
            listener(this)
            performHapticFeedback(feedbackConstant)
        },
    )
}

fun View.setHapticsOnClickListener(
    feedbackConstant: Int = HapticFeedbackConstants.KEYBOARD_TAP,
    listener: (view: View) -> Unit,
) {
    setOnClickListener {
        listener(this)
        performHapticFeedback(feedbackConstant)
    }
}

/**
 * Set the [Drawable] to the specified [View]'s background
 * in order to obtain the _default Android touch feedback_.
 */
fun View.setSelectableItemBackground() {
    val typedValue = TypedValue()
    // With resolveRefs true, the drawable resource id ends up in typedValue; if the theme lacks
    // the attribute, the background is left unchanged.
    if (context.theme.resolveAttribute(
            com.appsflyer.R.attr.selectableItemBackground,
            typedValue,
            true,
        )
    ) {
        val backgroundResId = typedValue.resourceId
        setBackgroundResource(backgroundResId)
    }
}

/**
 * Set the [Drawable] to the specified [View]'s foreground
 * in order to obtain the _default Android touch feedback_.
 */
fun View.setSelectableItemForeground() {
    val typedValue = TypedValue()
    if (context.theme.resolveAttribute(
            com.appsflyer.R.attr.selectableItemBackground,
            typedValue,
            true,
        )
    ) {
        val backgroundResId = typedValue.resourceId
        foreground = context.getDrawable(backgroundResId)
    }
}

/**
 * This changes both visibility and alpha, so a view hidden this way must come back through show,
 * which restores alpha to 1, and not just through visibility.
 */
fun View.hide(visibility: Int) {
    this.visibility = visibility
    alpha = 0F
}

fun View.show() {
    visibility = View.VISIBLE
    alpha = 1F
}

fun View.widthForCalculations(): Int {
    // Width is 0 before the first layout, so the size from the last measure pass is used; both are
    // 0 if the view was never measured.
    return if (width > 0) {
        width
    } else {
        measuredWidth
    }
}

fun View.heightForCalculations(): Int {
    // This uses the same fallback as widthForCalculations.
    return if (height > 0) {
        height
    } else {
        measuredHeight
    }
}

fun View.setVerticalEdgeToEdgePaddings(shouldSetTopPadding: Boolean, shouldSetBottomPadding: Boolean) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        // type mask of the insets to apply
        val barInsets: Insets = insets.getInsets(647)

        // The second setPadding reads paddingTop after the first has set it, so with both flags
        // both inset values stick while left and right padding are kept.
        if (shouldSetTopPadding) {
            // This replaces the top padding rather than adding to it, so padding from the layout
            // is lost, but repeated inset dispatches do not accumulate.
            view.setPadding(
                view.paddingLeft,
                barInsets.top,
                view.paddingRight,
                view.paddingBottom
            )
        }

        if (shouldSetBottomPadding) {
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                barInsets.bottom,
            )
        }

        WindowInsetsCompat.CONSUMED
    }
}

fun View.setVerticalEdgeToEdgeHeight(shouldAddTopInset: Boolean, shouldAddBottomInset: Boolean) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        // type mask of the insets to apply
        val barInsets: Insets = insets.getInsets(647)
        val updatedLayoutParams = view.layoutParams as ViewGroup.LayoutParams

        // Height becomes only the inset sum; for example, a top of 24 and a bottom of 48 with both
        // flags gives 72 px, and with neither flag it is 0. The cast requires layout params to be
        // set already.
        updatedLayoutParams.height =
            (if (shouldAddTopInset) barInsets.top else 0) + (if (shouldAddBottomInset) barInsets.bottom else 0)
        view.layoutParams = updatedLayoutParams

        WindowInsetsCompat.CONSUMED
    }
}

/**
 * This needs a laid-out view, because createBitmap throws when the width or height is 0.
 */
fun View.createSnapshot(): Bitmap {
    val snapshot =
        Bitmap.createBitmap(
            this.width,
            this.height,
            Bitmap.Config.ARGB_8888,
        )
    val canvas = Canvas(snapshot)
    draw(canvas)
    return snapshot
}

fun View.crossfadeWith(
    view: View,
    @IntegerRes durationRes: Int = R.integer.transition_motion_duration_medium
) {
    // Both animations start together with the same duration, so this view fades and shrinks to
    // zero while the other grows to full size from its current values. The other view's visibility
    // is not changed here.
    this.animate()
        .setDuration(resources.getInteger(durationRes).toLong())
        .alpha(0f)
        .scaleX(0f)
        .scaleY(0f)
        .start()

    view.animate()
        .setDuration(resources.getInteger(durationRes).toLong())
        .alpha(1f)
        .scaleX(1f)
        .scaleY(1f)
        .start()
}

fun View.showKeyboard(window: Window) {
    // Focus comes first so the input method has this view as its target when it is shown.
    requestFocus()

    // The insets controller picks the implementation for the SDK level.
    WindowCompat.getInsetsController(window, this).show(WindowInsetsCompat.Type.ime())
}
