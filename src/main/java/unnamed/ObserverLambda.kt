package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.blockstore.RetrieveBytesResponse
import studios.slumber.common.tools.UserIdentifier

/**
 * The roles of primary, secondary and tertiary depend on mode. Each branch casts them, so a
 * mismatched mode throws ClassCastException.
 */
class ObserverLambda(val primary: Any?, val secondary: Any?, val tertiary: Any?, val mode: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val tracker = primary as FragmentStateTracker
                val fragment = secondary as Fragment
                val source = tertiary as ObserverSource
                val owner = o as LifecycleSource?
                val tracked = tracker.ignoredTags.any { (it as Pair<*, *>).first == fragment.tag }
                // A listener is added only when an owner arrived and the fragment's tag is not the
                // first element of any pair in ignoredTags.
                if (owner != null && !tracked) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    // Listeners are added only from CREATED onward. viewLifecycleOwner throws if
                    // the fragment has no view.
                    if ((lifecycle as ViewLifecycleRegistry).stage >= LifecycleStage.CREATED) {
                        lifecycle.addListener(tracker.observerFactory.invoke(source) as LifecycleListener)
                    }
                }
                return Unit
            }
            1 -> {
                val onFailure = primary as FailureCallback
                val state = secondary as SharedState
                val onUndelivered = tertiary as UndeliveredHandler
                val cause = o as Throwable?
                onFailure.invoke(cause)
                // The failure callback runs before the queue is closed and drained.
                val queue = state.second as BufferedQueue
                queue.close(cause, false)
                // hand every element still buffered to the undelivered handler
                while (true) {
                    var element = queue.poll()
                    // The closed marker ends the drain just as an empty queue does.
                    if (element is ClosedMarker) {
                        element = null
                    }
                    if (element == null) {
                        return Unit
                    }
                    // Each leftover element is reported with the same cause, which may be null.
                    onUndelivered.invoke(element, cause)
                }
            }
            // Modes 2 and above hand off to UserIdentifier, with o as a block-store response or an
            // availability flag.
            2 -> return UserIdentifier.handleRetrievedBytes(
                primary as Function1<Any?, Any?>,
                secondary as PendingIdentifier,
                tertiary as Context,
                o as RetrieveBytesResponse?
            )
            else -> return UserIdentifier.handleAvailability(
                primary as PendingIdentifier,
                secondary as IdentifierTask,
                tertiary as Function1<Any?, Any?>,
                o as Boolean?
            )
        }
    }
}
