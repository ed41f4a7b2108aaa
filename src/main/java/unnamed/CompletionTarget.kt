package unnamed

/** Completed when the work it waits for ends, however it ends (LambdaAdapter kind 12). */
interface CompletionTarget {
    fun complete(value: Any?)
}
