/*
 * Fades a view in or out with its ViewPropertyAnimator, first setting the start alpha so each fade
 * runs the full range.
 */
package studios.slumber.common.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

fun View.fadeIn(duration: Long) {
    // cancel a possibly ongoing animation
    animation?.cancel()

    alpha = 0f
    visibility = View.VISIBLE
    // Clearing the listener keeps a pending fadeOut end callback from changing visibility when
    // this fade finishes.
    animate().setListener(null).alpha(1f).setDuration(duration).start()
}

fun View.fadeOut(duration: Long, endVisibility: Int? = null) {
    alpha = 1f
    animate().setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (endVisibility != null) {
                visibility = endVisibility
            }
        }
    }).alpha(0f).setDuration(duration).start()
}
