package unnamed

/**
 * The part of lifecycle's LiveData block runner (internal to the library) that BackgroundTask's
 * kind 2 reads: the observed [state] and the [job] it cancels once nobody uses the state.
 */
interface ScopedJobHolder {
    val state: Any?
    var job: Any?
}
