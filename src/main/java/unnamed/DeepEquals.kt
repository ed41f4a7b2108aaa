/*
 * Compares two nullable object arrays element by element. It descends into nested object arrays
 * and compares primitive and unsigned arrays by their contents; every other element is compared
 * with equals. deepEquals runs the loop and passes each pair that is neither identical nor null to
 * itemsEqual, which calls deepEquals again when both elements are object arrays.
 */
package unnamed

import java.util.Arrays

open class DeepEquals : ArrayHelpersBase {

    constructor() : super(0)

    constructor(variant: Int) : super(0)

    companion object {
        // Returns true for the same reference, or for two arrays of equal length whose elements
        // match pairwise. A null on only one side, or differing lengths, gives false.
        @JvmStatic
        fun deepEquals(os: Array<Any?>?, os1: Array<Any?>?): Boolean {
            if (os === os1) {
                return true
            }
            if (os == null || os1 == null) {
                return false
            }
            if (os.size != os1.size) {
                return false
            }
            var i = 0
            while (i < os.size) {
                val itemFromA = os[i]
                val itemFromB = os1[i]
                // Identical references, including two nulls, skip the deeper check.
                if (itemFromA !== itemFromB) {
                    // Once the identity test has failed, a single null means the elements differ.
                    if (itemFromA == null || itemFromB == null) {
                        return false
                    }
                    if (!itemsEqual(itemFromA, itemFromB)) {
                        return false
                    }
                }
                i += 1
            }
            return true
        }

        /**
         * Deep equality support for arrays (primitive, unsigned or object).  For other
         * objects, equals() is still used.
         *
         * @param itemFromA an object from which to compare.
         * @param itemFromB an object from which to compare.
         * @return boolean value indicating whether both arrays are equal (deep).
         */
        private fun itemsEqual(itemFromA: Any, itemFromB: Any): Boolean {
            // Pairs of different kinds fall to the else branch. For example, an IntArray against a
            // LongArray is compared with equals, which for arrays is identity and so returns false
            // here.
            return when {
                // Nested object arrays recurse, so [[1, 2]] equals another [[1, 2]] even though
                // the inner arrays are distinct objects.
                itemFromA is Array<*> && itemFromB is Array<*> ->
                    deepEquals(itemFromA as Array<Any?>, itemFromB as Array<Any?>)

                itemFromA is ByteArray && itemFromB is ByteArray ->
                    Arrays.equals(itemFromA, itemFromB)

                itemFromA is ShortArray && itemFromB is ShortArray ->
                    Arrays.equals(itemFromA, itemFromB)

                itemFromA is IntArray && itemFromB is IntArray ->
                    Arrays.equals(itemFromA, itemFromB)

                itemFromA is LongArray && itemFromB is LongArray ->
                    Arrays.equals(itemFromA, itemFromB)

                // Arrays.equals on float and double arrays compares bit patterns, so NaN matches
                // NaN but 0.0 and -0.0 differ.
                itemFromA is FloatArray && itemFromB is FloatArray ->
                    Arrays.equals(itemFromA, itemFromB)

                itemFromA is DoubleArray && itemFromB is DoubleArray ->
                    Arrays.equals(itemFromA, itemFromB)

                itemFromA is CharArray && itemFromB is CharArray ->
                    Arrays.equals(itemFromA, itemFromB)

                itemFromA is BooleanArray && itemFromB is BooleanArray ->
                    Arrays.equals(itemFromA, itemFromB)

                // Unsigned arrays are compared through their signed backing storage, which holds
                // the same bits.
                itemFromA is UnsignedByteArray && itemFromB is UnsignedByteArray ->
                    Arrays.equals(itemFromA.storage, itemFromB.storage)

                itemFromA is UnsignedShortArray && itemFromB is UnsignedShortArray ->
                    Arrays.equals(itemFromA.storage, itemFromB.storage)

                itemFromA is UnsignedIntArray && itemFromB is UnsignedIntArray ->
                    Arrays.equals(itemFromA.storage, itemFromB.storage)

                itemFromA is UnsignedLongArray && itemFromB is UnsignedLongArray ->
                    Arrays.equals(itemFromA.storage, itemFromB.storage)

                else ->
                    itemFromA == itemFromB
            }
        }
    }
}
