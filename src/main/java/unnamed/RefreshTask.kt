package unnamed

/** Work that BackgroundTask's kind 5 runs to its end. */
interface RefreshTask {
    suspend fun refresh()
}
