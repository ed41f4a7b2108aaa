/*
 * Runs a suspending block and settles a CompletableDeferred with its result, so anyone awaiting
 * the deferred gets the value or has the exception rethrown.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.completeWith
import kotlin.coroutines.Continuation

/** CoroutineTask (kind 6) launches it: completes [deferred] with what [block] returns or throws. */
class DeferredTask(
    private val deferred: CompletableDeferred<Any?>,
    private val block: Function2<*, *, *>,
    completion: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching also catches cancellation, which then completes the deferred exceptionally.
        @Suppress("UNCHECKED_CAST")
        deferred.completeWith(runCatching { (block as suspend CoroutineScope.() -> Any?).invoke(scope) })
    }
}
