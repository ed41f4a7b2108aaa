package unnamed

/** Counts the clicks a wrapped click listener handled. */
interface ClickCounter {
    fun record(count: Int)
}
