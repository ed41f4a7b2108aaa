package studios.slumber.common.extensions

import androidx.lifecycle.SavedStateHandle
import unnamed.StateFlowValue

/**
 * Posts only when the value changes, so observers see no repeated emission.
 */
fun <T> StateFlowValue<T?>.postValueIfDifferent(value: T?) {
    if (this.value != value) postValue(value)
}

fun <T> StateFlowValue<T?>.postValueIfNull(value: T?) {
    if (this.value == null) postValue(value)
}

fun <T> StateFlowValue<T?>.setValueIfDifferent(value: T?) {
    if (this.value != value) setValue(value)
}

/**
 * Saves [value] under [key] only when it differs from the stored one. The handle updates the
 * LiveData and flows it handed out for the key, and refuses (IllegalArgumentException) a value of a
 * type that saved state cannot hold.
 */
fun <T> SavedStateHandle.update(key: String, value: T?) {
    if (get<T>(key) != value) set(key, value)
}
