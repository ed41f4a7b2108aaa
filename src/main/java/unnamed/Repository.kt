package unnamed

/** Finds what is stored under a key (ReferenceDispatcher kind 1). */
fun interface Repository {
    fun find(key: String): Any?
}
