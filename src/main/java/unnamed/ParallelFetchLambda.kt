package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.IndexedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects every flow in [fetchers] concurrently. Once each of them has produced a value, the latest values are handed
 * to [deliveryMethod] on [destination]; if [arrayFactory] returns an array, the values are copied into it first.
 * Updates are read in batches, and a batch ends as soon as the same flow reports twice.
 */
internal fun <R> CoroutineScope.parallelFetch(
    fetchers: Array<out Flow<Any?>>,
    arrayFactory: () -> Array<Any?>?,
    deliveryMethod: suspend FlowCollector<R>.(Array<Any?>) -> Unit,
    destination: FlowCollector<R>,
) = launch {
    val size = fetchers.size
    // With no flows nothing can ever be delivered, and no fetcher would exist to close the channel
    // the loop below waits on.
    if (size == 0) return@launch
    val latestValues = arrayOfNulls<Any?>(size)
    // A marker rather than null, because null is a valid value from a flow and must still count as
    // having reported.
    latestValues.fill(UNINITIALIZED)
    // One buffered slot per flow, so each flow can have a value pending before send suspends.
    val updates = Channel<IndexedValue<Any?>>(size)
    val openFetchers = AtomicInteger(size)

    for (index in 0 until size) launch {
        try {
            fetchers[index].collect { value ->
                updates.send(IndexedValue(index, value)) // indexed for 'sync' reference
            }
        } finally {
            // the last fetcher to finish closes the channel, which ends the loop below
            if (openFetchers.decrementAndGet() == 0) updates.close()
        }
    }

    var remaining = size
    val lastEpoch = ByteArray(size)
    var epoch: Byte = 0
    while (true) {
        epoch++
        var update = updates.receiveCatching().getOrNull() ?: break

        while (true) {
            val index = update.index
            val previous = latestValues[index]
            latestValues[index] = update.value
            // Counts down once per flow, on its first value only, so delivery starts after every
            // flow has reported at least once.
            if (previous === UNINITIALIZED) remaining--
            // a second value from the same flow ends the batch
            if (lastEpoch[index] == epoch) break
            // Stamping the slot with the current batch number detects a repeat without clearing
            // the array between batches.
            lastEpoch[index] = epoch
            update = updates.tryReceive().getOrNull() ?: break
        }

        if (remaining == 0) {
            val results = arrayFactory()
            if (results == null) {
                destination.deliveryMethod(latestValues)
            } else {
                latestValues.copyInto(results)
                destination.deliveryMethod(results)
            }
        }
    }
}

/** Marks a slot whose flow has not sent a value yet; no flow value is this object. */
private val UNINITIALIZED = Any()
