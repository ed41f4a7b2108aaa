package unnamed

/** Gives what stands at a position (LambdaAdapter kind 10). */
interface PositionLookup {
    fun lookup(position: Int): Any?
}
