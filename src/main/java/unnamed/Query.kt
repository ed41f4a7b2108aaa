package unnamed

/** A query a QueryExecutor runs (ReferenceDispatcher kind 7). */
interface Query
