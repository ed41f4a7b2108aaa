package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RawRes

/** Inflates the fan scene (TaggedThunk tag 7), whose fan plays the Lottie [animation]. */
class FanSceneFactory(inflater: LayoutInflater, parent: ViewGroup?, @RawRes val animation: Int) :
    SceneViewFactory(inflater, parent)
