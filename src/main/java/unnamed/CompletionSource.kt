package unnamed

/** The work a [CompletionTarget] waits for (LambdaAdapter's two-argument constructor). */
interface CompletionSource
