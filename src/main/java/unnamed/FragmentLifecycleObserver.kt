/*
 * Routes lifecycle events to one of three targets, chosen by kind. Kind 0 removes a dialog's back
 * stack entry when its fragment is destroyed, and kind 1 pushes each event's target state to a
 * navigation controller and its entries. Any other kind records started or stopped on a tracker.
 * _target is cast to whatever type the kind expects, so a mismatched pair fails with a
 * ClassCastException on the first event.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class FragmentLifecycleObserver(
    val kind: Int,
    val _target: Any?,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val navigator = _target as DialogNavigator
                if (event == Lifecycle.Event.ON_DESTROY) {
                    val fragment = source as Fragment
                    var fragmentNavBackStackEntry: BackStackEntry? = null
                    // The last entry whose id matches the fragment's tag wins.
                    for (next in navigator.getNavState().backStack.flow.current() as Iterable<*>) {
                        if ((next as BackStackEntry).id == fragment.tag) {
                            fragmentNavBackStackEntry = next
                        }
                    }

                    // Nothing is removed when no entry's id matches the fragment's tag.
                    fragmentNavBackStackEntry?.let {
                        if (DialogNavigator.isLoggingEnabled()) {
                            it.toString()
                            source.toString()
                        }
                        navigator.getNavState().removeEntry(it)
                    }
                }
            }
            1 -> {
                val controller = _target as NavigationController
                controller.hostLifecycleState = event.targetState
                if (controller.graph != null) {
                    // Runs only while a graph is set and iterates over a copy of the entries; each
                    // entry's owner and holder take the new state before updateState applies it.
                    for (entry in controller.backStackEntries.toMutableList()) {
                        val holder = entry.lifecycleHolder
                        holder.owner.hostLifecycleState = event.targetState
                        holder.hostLifecycleState = event.targetState
                        holder.updateState()
                    }

                }
            }
            else -> {
                val tracker = _target as StartStopTracker
                // Events other than ON_START and ON_STOP leave isStarted unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    tracker.isStarted = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    tracker.isStarted = false
                }
            }
        }
    }
}
