package unnamed

/** Holds one current state, which its users replace outright (SharedState keeps one). */
class StateHolder {
    @JvmField
    var current: Any? = null
}
