/*
 * Adapts a plain function into a LiveData observer, and gives that adapter two more names.
 */
package unnamed

import androidx.lifecycle.Observer

/** Hands each observed value to [callback]. */
class FunctionObserver(private val callback: (Any?) -> Any?, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The callback's return value is discarded.
        callback(value)
    }
}

typealias ObserverAdapter = FunctionObserver
typealias EventObserver = FunctionObserver
