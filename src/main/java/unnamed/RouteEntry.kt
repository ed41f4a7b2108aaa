package unnamed

/** An entry that a [RouteHost] applies (LambdaAdapter kinds 1 and 23 hand it on). */
interface RouteEntry
