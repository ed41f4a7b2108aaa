package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import kotlin.math.min

/**
 * One scene of the player page. Started, it puts the scene that [scene] makes (the view bindings
 * of TaggedThunk tags 5, 7 and 9) into the page's scene container; a tap on its picture, the
 * circle in its middle, selects the page's sound (SoundEffectTouchListener). Its animations run
 * while the sound plays.
 */
class StateRenderer(private val page: PlayerFragment, private val scene: (ViewGroup) -> () -> Any?) {
    private var view: View? = null

    fun start() {
        val container = page.requireBinding.sceneContainer
        val root = (scene(container)() as ViewBinding).root
        container.addView(root)
        // The picture's circle follows the scene's size at each layout.
        root.addOnLayoutChangeListener { scene, _, _, _, _, _, _, _, _ ->
            val radius = min(scene.width, scene.height) * PICTURE_RADIUS
            scene.setOnTouchListener(SoundEffectTouchListener(page, scene.width / 2f, scene.height / 2f, radius))
        }
        view = root
    }

    fun stop() {
        view?.let { (it.parent as ViewGroup?)?.removeView(it) }
        view = null
    }

    fun render(playing: Boolean) {
        (view as ViewGroup?)?.children?.filterIsInstance<LottieAnimationView>()?.forEach {
            if (playing) it.resumeAnimation() else it.pauseAnimation()
        }
    }

    private companion object {
        /** The picture spans 60% of the scene's shorter side, centred. */
        const val PICTURE_RADIUS = 0.3f
    }
}
