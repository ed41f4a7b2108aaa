package unnamed

/** A source a TypeResolver resolves (ReferenceDispatcher kind 3 pairs them). */
interface Source
