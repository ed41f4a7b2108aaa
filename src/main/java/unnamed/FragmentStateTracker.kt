package unnamed

/**
 * The fragment navigator's state that ObserverLambda mode 0 reads (the navigation library keeps it
 * private): the pending operations, as pairs with the fragment's tag first, and the factory of the
 * view-lifecycle observer for a back-stack entry.
 */
class FragmentStateTracker(val ignoredTags: List<Pair<String, Boolean>>, val observerFactory: (Any?) -> Any?)
