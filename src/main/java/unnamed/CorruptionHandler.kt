package unnamed

/** Replaces unreadable stored data with what [producer] makes from nothing (LambdaAdapter kind 4). */
interface CorruptionHandler {
    val producer: (Any?) -> Any?
}
