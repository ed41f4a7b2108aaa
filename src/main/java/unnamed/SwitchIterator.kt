package unnamed

/**
 * Read-only iterator whose source and element handling are chosen by [kind].
 *
 * @property index position used to pick the next element
 */
open class SwitchIterator : Iterator<Any?> {

    val kind: Int
    val source: Any
    /**
     * Kind 1 counts index down to 0. Every other kind counts up from 0, and changing index moves
     * the position.
     */
    var index: Int = 0

    /**
     * Iterates the element names of [source] in order.
     *
     * @param source the descriptor whose names are returned
     */
    constructor(source: DerivedDescriptor) : this(1, source) {
        // Starts at the element count, so hasNext for kind 1 is index > 0.
        index = source.elementCount
    }

    /**
     * Main [Constructor]
     * @param kind selects how [source] is read
     * @param source expects ReadOnlyList, PositionedSource, ByteArray,
     *              IntArray, LongArray or ShortArray
     */
    constructor(kind: Int, source: Any) {
        this.kind = kind
        this.source = source
    }


    override fun hasNext(): Boolean {
        return when (kind) {
            0 -> index < (source as ReadOnlyList).count()
            1 -> index > 0
            2 -> index < (source as PositionedSource).count()
            3 -> index < (source as ByteArray).size
            4 -> index < (source as IntArray).size
            5 -> index < (source as LongArray).size
            else -> index < (source as ShortArray).size
        }
    }

    override fun next(): Any? {
        return when (kind) {
            0 -> if (hasNext()) {
                val s = source as ReadOnlyList
                s.get(index++)
            } else {
                // Reaching here means the list is exhausted. Null is returned only if noElement
                // returns.
                IterationErrors.noElement()
                null
            }
            1 -> {
                val v = source as GeneratedDescriptor
                // Counting down still yields names in order. With elementCount 3, index 3, 2, 1
                // reads names 0, 1, 2.
                val length = v.elementCount - index
                index--
                v.elementNames[length]
            }
            2 -> (source as PositionedSource).elementAt(index++)
            3 -> {
                if (index < (source as ByteArray).size) {
                    // Array kinds box each element. Past the end they pass the index to
                    // noElementAt and return null only if it returns.
                    ByteBox((source as ByteArray)[index++])
                } else {
                    IterationErrors.noElementAt(index.toString())
                    null
                }
            }
            4 -> {
                if (index < (source as IntArray).size) {
                    IntBox((source as IntArray)[index++])
                } else {
                    IterationErrors.noElementAt(index.toString())
                    null
                }
            }
            5 -> {
                if (index < (source as LongArray).size) {
                    LongBox((source as LongArray)[index++])
                } else {
                    IterationErrors.noElementAt(index.toString())
                    null
                }
            }
            else -> {
                if (index < (source as ShortArray).size) {
                    ShortBox((source as ShortArray)[index++])
                } else {
                    IterationErrors.noElementAt(index.toString())
                    null
                }
            }
        }
    }

}
