package unnamed

/** Triggers its [action] (a lazy [DelayedAction]) after [delayMillis] (BackgroundTask kind 11). */
interface DelayedActionHost {
    val delayMillis: Long
    val action: Lazy<*>
}
