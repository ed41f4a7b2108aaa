package unnamed

import java.util.concurrent.atomic.AtomicInteger

/**
 * Decrement runs in finally, so a failing task still counts as finished.
 */
suspend fun runParallelJob(tasks: Array<Task2>, index: Int, remaining: AtomicInteger, callback: CompletionHandler) {
    try {
        tasks[index].collectInto(IndexedCollector(callback, index))
    } finally {
        // The last job to finish completes the callback.
        if (remaining.decrementAndGet() == 0) callback.complete(null)
    }
}
