package unnamed

/** A device id as Bugsnag stores it in JSON (`{"id": ...}`); bugsnag-android keeps its own internal. */
class DeviceId(val id: String?) {
    companion object {
        /** The reader of the stored JSON; ReferenceDispatcher kind 4 does the reading. */
        @JvmField
        val e = DeviceIdReader
    }
}
