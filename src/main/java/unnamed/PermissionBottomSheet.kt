package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** A permission sheet that follows its own lifecycle (DispatchTask kind 2, through [LifecycleCallback]). */
interface PermissionBottomSheet : LifecycleOwner {
    fun onLifecycleEvent(event: Lifecycle.Event)
}
