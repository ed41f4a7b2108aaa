package unnamed

/** A [source] together with the [resolver] that resolves it. */
class SourceResolution(val resolver: TypeResolver, val source: Source)
