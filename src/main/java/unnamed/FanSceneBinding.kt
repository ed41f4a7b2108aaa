package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/** The fan scene (layout view_fan) and its fan animation. */
class FanSceneBinding(private val root: ConstraintLayout, val fanLottieView: LottieAnimationView) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
