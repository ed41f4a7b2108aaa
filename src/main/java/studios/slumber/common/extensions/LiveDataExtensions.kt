/*
 * Helpers for LiveData: merging sources into one callback, re-emitting equal values, skipping
 * nulls and observing one emission.
 */
package studios.slumber.common.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun <T> MediatorLiveData<T>.addSources(sources: Array<LiveData<T>>, observer: () -> Unit) {
    for (source in sources) {
        addSource(source) { observer() }
    }
}

fun <T> MutableLiveData<T?>.forceUpdate(value: T) {
    // Setting null first makes observers see a change even when the new value equals the current
    // one, though they briefly receive null.
    if (this.value == value) this.value = null
    this.value = value
}

fun <T> LiveData<T>.nonNullObserve(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { value ->
        if (value != null) observer(value)
    }
}

fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: (T) -> Unit) {
    var onceObserver: Observer<T>? = null
    val removingObserver = Observer<T> { value ->
        observer(value)
        // The observer removes itself after its first call; onceObserver is assigned before
        // observe, so the lambda can reach itself.
        onceObserver?.let { removeObserver(it) }
    }
    onceObserver = removingObserver
    observe(owner, removingObserver)
}
