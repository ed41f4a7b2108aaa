package unnamed

/** Reads a User from JSON: the receiver ReferenceDispatcher's reader reference names. */
object UserReader
