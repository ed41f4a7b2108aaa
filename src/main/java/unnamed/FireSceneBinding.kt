/*
 * Holds the root and the five Lottie views of one inflated fire scene, so callers reach each
 * animation without looking it up.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/** The fire scene (layout view_fire) and its animations. */
class FireSceneBinding(
    private val root: ConstraintLayout,
    val fireLottieView: LottieAnimationView,
    val riverLottieView: LottieAnimationView,
    val stars1LottieView: LottieAnimationView,
    val stars2LottieView: LottieAnimationView,
    val stars3LottieView: LottieAnimationView,
) : ViewBinding {
    /**
     * Returns the ConstraintLayout type, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = root
}
