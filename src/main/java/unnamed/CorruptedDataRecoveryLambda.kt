package unnamed

import androidx.datastore.core.CorruptionException
import kotlin.jvm.internal.Ref

// Reads the data and its counter; on corrupted data the counter comes from the fallback instead
internal fun <T> SourceFlow<T>.bar(
    initialData: Ref.ObjectRef<T>,
    tryNum: Ref.IntRef,
): suspend () -> Unit = {
    try {
        // If readValue throws CorruptionException, initialData keeps its previous element.
        initialData.element = this.readValue()
        tryNum.element =
            this.counter()
                .count()
    } catch (ex: CorruptionException) {
        // The fallback receives whatever initialData held before this attempt, because the read
        // threw.
        tryNum.element = this.fallback(initialData.element, true)
    }
}
