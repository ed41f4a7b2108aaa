/*
 * Binds the crickets scene: its ConstraintLayout root and three Lottie animation views, all passed
 * in by the caller, with nothing looked up here.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/** The crickets scene (layout view_crickets) and its animations. */
class CricketsSceneBinding(
    private val root: ConstraintLayout,
    val duckFlightLottieView: LottieAnimationView,
    val grassWindLottieView: LottieAnimationView,
    val lakeRipplesLottieView: LottieAnimationView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
