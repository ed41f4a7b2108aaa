package studios.slumber.common.extensions

import unnamed.AtomicStateFlow
import unnamed.ErrorReporter
import unnamed.SavedStateTypes
import unnamed.StateFlowValue
import unnamed.StateHandle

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

@Suppress("UNCHECKED_CAST")
fun <T> StateHandle.update(key: String, value: T?) {
    with(lazyValue) {
        // A registered source is read before the stored value; a source that is not an
        // AtomicStateFlow throws ClassCastException here.
        val oldValue = values.runCatching {

            (sources[key]?.let { (it as AtomicStateFlow<T?>).value } ?: get(key)) as? T

        }.getOrElse {
            // Only a stored value of an unexpected type is dropped; other failures propagate
            if (it !is ClassCastException) throw it

            // Clears every record of the key so the bad entry is not read again; the old value
            // then counts as null.
            values.remove(key)
            aliases.remove(key)
            sources.remove(key)
            null
        }

        if (oldValue != value) {
            // Values outside SavedStateTypes.acceptedClasses are reported, and neither the flow
            // nor saved state changes.
            if (value != null && !SavedStateTypes.acceptedClasses.any { it.isInstance(value) }) {
                ErrorReporter.report("Can't put value with type ", value.javaClass, " into saved state")
                return
            }
            // The flow is updated before the value is saved.
            this@update.flows[key]?.let {
                (it as? StateFlowValue<T?>)?.value = value
            }

            save(value, key)
        }
    }
}
