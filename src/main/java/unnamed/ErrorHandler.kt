package unnamed

/** Handles an error, which may be null (ReferenceDispatcher kind 6). */
fun interface ErrorHandler {
    fun handle(error: Throwable?)
}
