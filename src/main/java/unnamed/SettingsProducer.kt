package unnamed

/**
 * The settings screen's values, by kind: 0 the factory of the activity's PurchaseViewModel, any
 * other the list's adapter, whose row taps go to FunctionRefAdapter (1) and badge taps to
 * ReferenceDispatcher (12).
 */
@Suppress("UNCHECKED_CAST")
class SettingsProducer<T>(private val fragment: SettingsFragment, private val kind: Int) : () -> T {
    override fun invoke(): T = when (kind) {
        0 -> ActivityScopes.of(fragment.requireActivity())
        else -> SettingsAdapter(
            FunctionRefAdapter(1, fragment) as (SettingsItem, Boolean) -> Boolean,
            ReferenceDispatcher(12, fragment) as (SettingsItem) -> Unit,
        )
    } as T
}
