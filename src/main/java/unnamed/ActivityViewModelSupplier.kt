/*
 * Returns the host activity's view-model store for index 0, its default creation extras for 1, or
 * its default factory for any other index, cast to T.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
class ActivityViewModelSupplier<T>(private val f: SessionListFragment, private val i: Int) :
    Function0<T> {
    override fun invoke(): T {
        return when (i){
            0 -> f.requireActivity().viewModelStore
            1 -> f.requireActivity().defaultViewModelCreationExtras
            else -> f.requireActivity().defaultViewModelProviderFactory
        } as T

    }
}
