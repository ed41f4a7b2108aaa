/*
 * Wraps a String as a ValueBase, with equality and hash code taken from the wrapped string alone.
 */
package unnamed

class StringValue(@JvmField val value: String) : ValueBase() {
    override fun getValue(): Any {
        return value
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is StringValue && other.value == value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}
