package unnamed

/** What a [DelayedActionHost] triggers once its delay has passed. */
interface DelayedAction {
    fun trigger()
}
