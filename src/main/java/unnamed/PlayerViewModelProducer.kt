package unnamed

import androidx.fragment.app.Fragment

/**
 * What an activity-scoped view model of a fragment is made from, by selector: 0 the activity's
 * store, 1 its creation extras, 2 its factory.
 */
@Suppress("UNCHECKED_CAST")
class PlayerViewModelProducer<T>(private val fragment: Fragment, private val selector: Int) : () -> T {
    override fun invoke(): T = fragment.requireActivity().let {
        when (selector) {
            0 -> it.viewModelStore
            1 -> it.defaultViewModelCreationExtras
            else -> it.defaultViewModelProviderFactory
        } as T
    }
}
