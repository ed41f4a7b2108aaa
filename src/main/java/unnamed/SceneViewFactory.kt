package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

/** Inflates a scene's view (TaggedThunk tags 5 and 9); [parent] only supplies layout params. */
open class SceneViewFactory(val inflater: LayoutInflater, val parent: ViewGroup?)
