package unnamed

/** A state that replaces the one a [StateHolder] holds (LambdaAdapter kind 18). */
interface HolderState
