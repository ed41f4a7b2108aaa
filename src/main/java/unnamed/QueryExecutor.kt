package unnamed

/** Runs a Query and gives its result. */
fun interface QueryExecutor {
    fun execute(query: Query): Any?
}
