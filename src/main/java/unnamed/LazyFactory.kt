package unnamed

/**
 * Builds the lazies the view models hold: the value is computed once, on first read, under a lock.
 */
object LazyFactory {
    @JvmStatic
    fun <T> create(initializer: () -> T): SynchronizedLazy<T> = SynchronizedLazy(initializer)
}
