package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData that starts with a value; [currentState] reads it.
 */
open class StateFlowValue<T>(value: T) : MutableLiveData<T>(value) {
    fun currentState(): T? = value
}
