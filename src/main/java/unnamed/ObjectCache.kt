package unnamed

import java.util.concurrent.locks.ReentrantLock

/**
 * The observers of a database's tables, read under [lock], and the database [state] that decides
 * whether they may be refreshed.
 */
class ObjectCache(val state: State) {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val observers = LinkedHashMap<Any, CacheObserver>()

    /** Whether the database has started and finished opening. */
    interface State {
        fun isStarted(): Boolean
        fun isFinished(): Boolean
    }
}

