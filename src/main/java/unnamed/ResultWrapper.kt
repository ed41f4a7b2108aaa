package unnamed

/**
 * DataStore's in-memory state as the library's flow code copied into CoroutineTask (kind 1) and
 * ModelStateMapper (kinds 0 and 1) reads it (a copy of the library's internal classes): the data
 * read at a version, a failed read, the store's end, or nothing read yet.
 */
sealed class ResultWrapper

/** [b] is the data, [value] the version it was read at. */
class SuccessResult(@JvmField val b: Any?, @JvmField val value: Int) : ResultWrapper()

class FailureResult(@JvmField val b: Throwable) : ResultWrapper()

/** The store ended with [b]. */
class IoErrorState(@JvmField val b: Throwable) : ResultWrapper()

object UnknownErrorState : ResultWrapper()

/** The stored file could not be read as data. */
class CorruptionErrorState(@JvmField val b: Throwable) : ResultWrapper()

/** ModelStateMapper (kind 0) passes on only the data states. */
typealias WrappedSignal = SuccessResult
