package unnamed

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A MutableStateFlow (value, compareAndSet, collect) that can also be read with [get].
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class AtomicStateFlow<T>(initialValue: T) : MutableStateFlow<T> by MutableStateFlow(initialValue) {
    fun get(): T = value

    fun current(): T = value
}
