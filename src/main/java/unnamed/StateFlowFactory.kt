/*
 * Creates AtomicStateFlow instances holding a given starting value.
 */
package unnamed

object StateFlowFactory {
    @JvmStatic
    fun <T> create(initialValue: T): AtomicStateFlow<T> = AtomicStateFlow(initialValue)
}

typealias AtomicStateFlowFactory = StateFlowFactory
