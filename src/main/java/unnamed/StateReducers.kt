package unnamed

/** Reduces a [ReducibleState] from a value (DispatchTask kind 5). */
object StateReducers {
    @JvmStatic
    fun reduce(state: ReducibleState, current: Any?): Any? = state.reduce(current)
}
