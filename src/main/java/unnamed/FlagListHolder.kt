/*
 * A mutable holder of a flag and an item list, compared by value. It reports the companion's
 * shared KClassHolder as its type.
 */
package unnamed

internal class FlagListHolder : TypedItem {
    var flag = false
    val items = ArrayList<Any>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as FlagListHolder
        if (flag != other.flag) return false
        if (items != other.items) return false
        return true
    }

    override fun getType(): KClassHolder = typeToken

    /**
     * The hash uses the same two fields as equals. Because both fields are mutable, changing them
     * while the holder sits in a hash set breaks lookups.
     */
    override fun hashCode(): Int {
        var result = flag.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    companion object {
        val typeToken = KClassHolder(FlagListHolder::class)
    }
}
