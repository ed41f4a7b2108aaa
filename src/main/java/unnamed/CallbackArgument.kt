package unnamed

/** The argument each callback of a [CallbackOwner] is made for (LambdaAdapter kind 5). */
interface CallbackArgument
