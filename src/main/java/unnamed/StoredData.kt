package unnamed

/** The stored data LambdaAdapter's kind 4 makes after corruption: a fresh [value], nothing else. */
class StoredData(@JvmField val value: Any?, @JvmField val second: Any?, @JvmField val third: Any?)
