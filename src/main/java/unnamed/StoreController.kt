package unnamed

/**
 * The part of a data store that LambdaAdapter's kind 3 ends: its in-memory [state] and its lazily
 * opened storage [connection] (a DataStore StorageConnection).
 */
interface StoreController {
    val state: Cache
    val connection: Lazy<*>

    /** Holds the store's current state; [update] replaces it. */
    interface Cache {
        fun update(state: ResultWrapper)
    }
}
