package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow

/**
 * Conversions between flows and LiveData, done by the lifecycle library.
 */
object LiveDataConverter {
    /** The same data, typed so that callers cannot set it. */
    @JvmStatic
    fun <T> asReadOnly(data: MutableLiveData<T>): LiveData<T> = data

    /** Emits only when the value changes; set writes to [data]. */
    @JvmStatic
    fun <T> convert(data: MutableLiveData<T>): ObservableState<T> = ObservableState(data)

    /** Collects [flow] while the LiveData is observed. */
    @JvmStatic
    fun <T> toLiveData(flow: Flow<T>): LiveData<T> = flow.asLiveData()

    @JvmStatic
    fun <T> fromFlow(flow: Flow<T>): LiveData<T> = toLiveData(flow)
}
