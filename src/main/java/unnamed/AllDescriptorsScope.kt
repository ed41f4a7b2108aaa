/*
 * Computes the full descriptor list once, through a StorageLazyValue delegate over rn, and answers
 * each lookup by filtering that list. Subclasses supply computeAllDescriptors. Functions and
 * properties are picked by type and exact name, and contributed-descriptor queries get the whole
 * list when callables are accepted.
 */
package unnamed

abstract class AllDescriptorsScope(
    rn: LazyStorage,
    val owner: DeclarationOwner
) : BaseScope() {
    private val allDescriptors by StorageLazyValue(rn) {
        computeAllDescriptors()
    }

    abstract fun computeAllDescriptors(): List<Any>

    /**
     * An empty list skips filtering and yields an empty result through orEmpty. Otherwise matches
     * are collected into a new CompactList, and location plays no part.
     */
    override fun getFunctions(name: Name, location: LookupLocation): Collection<Any> =
        allDescriptors
            .takeIf(List<Any>::isNotEmpty)
            ?.filterTo(CompactList<Any>()) { it is SimpleFunctionDescriptor && it.name == name }
            .orEmpty()

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: Function1<Any, Boolean>,
    ): Collection<Any> =
        if (kindFilter.accepts(DescriptorKindFilter.CALLABLES.kindMask))
            /**
             * When callables are accepted, the whole list is returned, functions included, and
             * nameFilter is not applied.
             */
            allDescriptors
        else
            emptyList()

    override fun getProperties(name: Name, location: LookupLocation): Collection<Any> =
        allDescriptors
            .takeIf(List<Any>::isNotEmpty)
            ?.filterTo(CompactList<Any>()) { it is PropertyDescriptor && it.name == name }
            .orEmpty()
}
