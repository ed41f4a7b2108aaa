package unnamed

/**
 * Callbacks that the app hands to its services, told apart by [kind]. Kind 5 runs when the
 * start-up migrations have finished; the application needs nothing more at that point.
 */
class ReviewCallback(@JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = Unit
}
