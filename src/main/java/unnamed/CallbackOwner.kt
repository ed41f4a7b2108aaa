package unnamed

/** The owner of the callbacks LambdaAdapter's kind 5 makes. */
interface CallbackOwner
