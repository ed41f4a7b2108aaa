package unnamed

/** The value a SynchronizedLazy holds until its initializer has run. */
internal object UninitializedValue
