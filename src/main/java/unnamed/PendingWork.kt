package unnamed

/** Work that BackgroundTask's kind 15 runs to its end. */
interface PendingWork {
    suspend fun perform()
}
