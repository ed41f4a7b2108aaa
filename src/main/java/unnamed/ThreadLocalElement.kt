/*
 * Acts as a single-element CoroutineContext that carries a value alongside its ThreadLocal. Its
 * key is built from that ThreadLocal. Lookups and removals match only that key, and folding visits
 * this element once.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A wrapper for [ThreadLocal] that works with [CoroutineContext].
 *
 * @param value the thread-local data.
 * @param threadLocal the [ThreadLocal].
 */
public class ThreadLocalElement(
    value: ThreadLocalValue,
    public val threadLocal: ThreadLocal<*>,
) : ContextElement {
    public val value: Any = value

    /**
     * Derived from threadLocal, so get and minusKey match only a key built for this element's
     * ThreadLocal.
     */
    override val key: CoroutineContext.Key<*> = ThreadLocalKey(threadLocal)

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (this.key == key) {
            this as E
        } else {
            null
        }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (this.key == key) {
            // Removing its own key leaves nothing, because this element is the whole context.
            EmptyCoroutineContext
        } else {
            this
        }

    override fun toString() = "ThreadLocal(value=$value, threadLocal = $threadLocal)"
}
