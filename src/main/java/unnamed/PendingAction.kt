package unnamed

/** An action kept to be run later (TaggedThunk tag 18 runs it). */
fun interface PendingAction {
    fun execute()
}
