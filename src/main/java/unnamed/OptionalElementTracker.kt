package unnamed

/** Tells a JSON decoder whether the last element it skipped was a required one left null. */
class OptionalElementTracker {
    var lastWasUnmarkedNull = false
}
