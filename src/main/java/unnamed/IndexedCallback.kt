package unnamed

/** A callback of [owner] for [argument]; [kind] tells which (LambdaAdapter kind 5 makes kind 1). */
class IndexedCallback(@JvmField val kind: Int, @JvmField val owner: CallbackOwner, @JvmField val argument: CallbackArgument)
