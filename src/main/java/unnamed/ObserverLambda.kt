/*
 * Single-argument callback that dispatches on mode, with primary, secondary and tertiary holding
 * captured values that each branch casts back to its own types. Mode 0 attaches a lifecycle
 * observer for a fragment. Mode 1 runs a failure handler and then drains a channel. Modes 2 and 3
 * forward to UserIdentifier handlers.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.RetrieveBytesResponse
import kotlinx.coroutines.channels.Channel
import studios.slumber.common.tools.UserIdentifier

class ObserverLambda(val primary: Any?, val secondary: Any?, val tertiary: Any?, val mode: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val tracker = primary as FragmentStateTracker
                val fragment = secondary as Fragment
                val source = tertiary as NavBackStackEntry
                val owner = o as LifecycleOwner?
                val tracked = tracker.ignoredTags.any { (it as Pair<*, *>).first == fragment.tag }
                if (owner != null && !tracked) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    // Lifecycle states are ordered DESTROYED, INITIALIZED, CREATED, STARTED,
                    // RESUMED, so the observer is added only in CREATED, STARTED or RESUMED.
                    if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                        lifecycle.addObserver(tracker.observerFactory.invoke(source) as LifecycleObserver)
                    }
                }
                return Unit
            }
            1 -> {
                val onFailure = primary as (Throwable?) -> Unit
                val state = secondary as SharedState
                val onUndelivered = tertiary as (Any?, Throwable?) -> Unit
                val cause = o as Throwable?
                onFailure.invoke(cause)
                val queue = state.second as Channel<Any?>
                // Closing the channel rejects new sends, so the loop below drains only what was
                // already buffered.
                queue.close(cause)
                // hand every element still buffered to the undelivered handler
                while (true) {
                    val polled = queue.tryReceive()
                    var element = polled.getOrNull()
                    // A closed result also ends the loop, because its element is forced to null.
                    if (polled.isClosed) {
                        element = null
                    }
                    // A null element, whether missing or buffered as null, stops the drain.
                    if (element == null) {
                        return Unit
                    }
                    onUndelivered.invoke(element, cause)
                }
            }
            2 -> return UserIdentifier.handleRetrievedBytes(
                primary as (String) -> Unit,
                secondary as BlockstoreClient,
                tertiary as Context,
                o as RetrieveBytesResponse
            )
            else -> return UserIdentifier.handleAvailability(
                primary as BlockstoreClient,
                secondary as ByteArray,
                tertiary as ((Boolean) -> Unit)?,
                o as Boolean?
            )
        }
    }
}
