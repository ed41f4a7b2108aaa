package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

/**
 * The read side of [source] that emits only changes; [set] writes through to the source.
 */
class ObservableState<T>(private val source: MutableLiveData<T>) : MediatorLiveData<T>() {
    init {
        addSource(source.distinctUntilChanged()) { value = it }
    }

    fun set(value: T) {
        source.postValue(value)
    }

    /** Keeps this state observed, so its source is followed, while [owner] is started. */
    fun attach(owner: LifecycleOwner) = observe(owner) { }
}
