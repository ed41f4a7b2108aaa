/*
 * Returns a suspend block that hands store.runUpdate a BlockWrapper around callback, with the same
 * useSuspend flag.
 */
package unnamed

fun runCoroutine(
    store: UpdatableStore,
    callback: (Any?) -> Any?,
    useSuspend: Boolean,
): suspend LaunchScope.() -> Any? = {
    store.runUpdate(useSuspend, BlockWrapper(null, store, callback, useSuspend))
}
