package unnamed

/** How many users a shared state has (BackgroundTask kind 2 cancels its job at zero). */
interface UsageCounter {
    val count: Int
}
