package unnamed

/** A navigation host that applies an entry to its last route (LambdaAdapter kind 1). */
interface RouteHost {
    val routes: List<*>

    fun applyRoute(entry: RouteEntry, route: String)
}
