/*
 * Pairs a value set with an optional ScopeDebugName to form a key that compares by content.
 */
package unnamed

class ValueSetKey(
    @JvmField
    val values: Set<Any?>,
    @JvmField
    val filter: ScopeDebugName?
) {
    override fun equals(other: Any?): Boolean {
        if (other is ValueSetKey) {
            if (other.values == this.values && other.filter == this.filter) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        // For example, an empty set with a null filter gives (0 + 1517) * 41 = 62197.
        var result: Int = (this.values.hashCode() + 1517) * 41
        result = result + (this.filter?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val EMPTY = ValueSetKey(ArrayList<Any?>().toSet(), null as ScopeDebugName?)
    }
}
