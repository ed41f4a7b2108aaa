package unnamed

/**
 * A user as Bugsnag stores it in JSON (`{"id": ..., "email": ..., "name": ...}`); bugsnag-android
 * keeps its own constructor and reader internal.
 */
class User(val id: String?, val email: String?, val name: String?) {
    companion object {
        /** The reader of the stored JSON; ReferenceDispatcher's last branch does the reading. */
        @JvmField
        val v = UserReader
    }
}
