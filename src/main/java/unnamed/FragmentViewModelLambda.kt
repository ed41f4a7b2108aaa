/*
 * Supplies the hosting activity's view-model store, creation extras or provider factory, chosen by
 * mode.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentViewModelLambda(val fragment: Fragment, val mode: Int) : () -> Any {

    override fun invoke(): Any {
        val fragment: Fragment = this.fragment
        // requireActivity throws if the fragment is not attached; any mode above 2 returns the
        // fragment itself.
        return when (mode) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment
        }
    }
}
