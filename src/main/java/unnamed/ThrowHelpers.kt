package unnamed

object ThrowHelpers {
    /** Throws the NullPointerException a binding raises when a required view is missing. */
    @JvmStatic
    fun throwNullPointer(message: String): Nothing = throw NullPointerException(message)
}
