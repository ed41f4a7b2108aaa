package unnamed

/** Reads a DeviceId from JSON: the receiver ReferenceDispatcher's reader reference names. */
object DeviceIdReader
