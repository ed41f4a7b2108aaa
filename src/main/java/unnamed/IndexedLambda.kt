package unnamed

/**
 * Values HomeFragment's holders are made from, by index: 16 the factory of the activity's
 * PurchaseViewModel.
 */
class IndexedLambda(private val index: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        else -> ActivityScopes.of((target as HomeFragment).requireActivity())
    }
}
