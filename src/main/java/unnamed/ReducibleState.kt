package unnamed

/** A state whose [current] value reduces to the next one (DispatchTask kind 5, through [StateReducers]). */
interface ReducibleState {
    val current: Any?

    fun reduce(current: Any?): Any?
}
