package unnamed

import android.view.View

/**
 * The library page's reactions, by kind: 0 shows a new list, 1 shows the unlock button while full
 * access is absent, and any other kind (the unlock button's tap) opens the paywall.
 */
class SessionListAction(private val fragment: SessionListFragment, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> (fragment.adapterLazy.value as SessionListAdapter).submitList(p1 as List<Any>?)
            1 -> fragment.requireBinding.actionButton.visibility = if (p1 == true) View.VISIBLE else View.GONE
            else -> UpgradeDialog().show(fragment.parentFragmentManager, UpgradeDialog::class.java.name)
        }
    }
}
