package unnamed

import android.animation.AnimatorListenerAdapter

/** Listens to a scene's animation for its factory; [kind] 1 is the fan scene's. */
class SceneAnimatorListener(val factory: SceneViewFactory, val kind: Int) : AnimatorListenerAdapter()
