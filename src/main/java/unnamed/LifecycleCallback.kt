package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Hands each lifecycle event of [sheet], a [PermissionBottomSheet], to it (DispatchTask kind 2 registers it, kind 0). */
class LifecycleCallback(private val kind: Int, private val sheet: LifecycleOwner) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) =
        (sheet as PermissionBottomSheet).onLifecycleEvent(event)
}
