/*
 * A Lazy that runs its initializer at most once, using double-checked locking on a volatile field
 * and locking on the given object or on itself.
 */
package unnamed

import java.io.Serializable

class SynchronizedLazy<T>(
    initializer: () -> T,
    lock: Any? = null
) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer

    @Volatile private var _value: Any? = UninitializedValue

    private val lock = lock ?: this

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UninitializedValue) {
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UninitializedValue) {
                    _v2 as T
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // Clearing the initializer after the value is stored frees it and whatever it
                    // captured; if the initializer throws, the value stays unset and the next read
                    // retries.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
