/*
 * Array-backed mutable list of nullable elements whose storage grows on demand. Every public
 * mutator first checks that the list is not read-only, and structural changes bump modCount.
 * Insertions go through makeRoom, which opens a gap at the index and counts it in size before the
 * caller fills it. Removals shift the tail left and reset the vacated slots. Sub lists and
 * iterators are separate types built over this list, and EMPTY is a shared zero-capacity instance
 * marked read-only.
 */
package unnamed

import java.io.Serializable
import java.util.Arrays

class GrowableArrayList @JvmOverloads constructor(
  initialCapacity: Int = 10
) : AbstractMutableList<Any?>(), RandomAccess, Serializable {

  /**
   * Backing array; its length is the capacity. A negative initial capacity goes to
   * Check.failArgument instead of allocating.
   */
  private var elements =
    arrayOfNulls<Any?>(
      if (initialCapacity >= 0) {
        initialCapacity
      } else {
        Check.failArgument("capacity must be non-negative.")
      }
    )

  override var size =
    0
    private set

  /**
   * Only EMPTY sets this flag.
   */
  private var readOnly = false

  override fun add(index: Int, element: Any?) {
    checkMutable()
    // A position index may equal size, so adding at the end passes the check.
    ListIndexes.checkPositionIndex(
      index, size
    )
    modCount++
    makeRoom(index, 1)
    elements[index] = element
  }

  override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
    checkMutable()
    ListIndexes.checkPositionIndex(
      index, size
    )
    // This local shadows the list's size and holds the incoming count; the result is true only
    // when that count is positive.
    val size = elements.size
    insertAll(index, elements, size)
    return size > 0
  }

  override fun clear() {
    checkMutable()
    removeRangeInternal(
      0,
      size
    )
  }

  override fun removeAt(index: Int): Any? {
    checkMutable()
    ListIndexes.checkElementIndex(
      index, size
    )
    return removeAtInternal(index)
  }

  override fun equals(other: Any?): Boolean {
    if (other !== this) {
      if (other is List<*>) {
        if (size == other.size) {
          for (index in 0 until size) {
            if (elements[index] != other[index]) {
              return false
            }
          }
          return true
        }
      }
      return false
    }
    return true
  }

  override fun get(index: Int): Any? {
    ListIndexes.checkElementIndex(
      index, size
    )
    return elements[index]
  }

  override fun hashCode(): Int {
    var r = 1
    for (index in 0 until size) {
      val element = elements[index]
      // This is the usual 31-based list hash. Example: [1, 2] gives (1 * 31 + 1) * 31 + 2 = 994.
      r = r * 31 + (if (element != null) element.hashCode() else 0)
    }
    return r
  }

  override fun indexOf(element: Any?): Int {
    for (index in 0 until size) {
      if (elements[index] == element) {
        return index
      }
    }
    return -1
  }

  override fun isEmpty(): Boolean =
    size == 0

  override fun iterator(): MutableIterator<Any?> =
    listIterator(0)

  override fun lastIndexOf(element: Any?): Int {
    // Scans from the end so the last match wins; on an empty list the range -1 downTo 0 is empty
    // and -1 is returned.
    for (index in size - 1 downTo 0) {
      if (elements[index] == element) {
        return index
      }
    }
    return -1
  }

  override fun listIterator(index: Int): MutableListIterator<Any?> {
    ListIndexes.checkPositionIndex(
      index, size
    )
    return GrowableArrayListIterator(this, index)
  }

  override fun listIterator(): MutableListIterator<Any?> =
    listIterator(0)

  override fun remove(element: Any?): Boolean {
    checkMutable()
    // indexOf compares with ==, so null can be removed too; only the first match goes, and
    // removeAt checks its index again.
    return indexOf(element).let {
      if (it >= 0) {
        removeAt(it)
      }
      it >= 0
    }
  }

  override fun removeAll(elements: Collection<Any?>): Boolean {
    checkMutable()
    // With retain false, filterRange keeps only elements not in the collection; true means at
    // least one element was dropped.
    return filterRange(
      0,
      size,
      elements,
      false
    ) > 0
  }

  override fun retainAll(elements: Collection<Any?>): Boolean {
    checkMutable()
    return filterRange(
      0,
      size,
      elements,
      true
    ) > 0
  }

  override fun set(index: Int, element: Any?): Any? {
    checkMutable()
    ListIndexes.checkElementIndex(
      index, size
    )
    // size does not change here, so modCount is left alone; the old element is returned.
    return elements[index].also {
      elements[index] = element
    }
  }

  override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
    ListIndexes.checkRangeIndexes(
      fromIndex, toIndex, size
    )
    // The view gets the current backing array, the start offset and the length toIndex -
    // fromIndex, plus this list.
    return GrowableArrayListView(
      elements,
      fromIndex,
      toIndex - fromIndex,
      null,
      this
    )
  }

  override fun toArray(): Array<Any?> =
    elements.copyOf(size)

  override fun toString(): String =
    Helpers.subarrayContentToString(
      elements,
      0,
      size,
      this
    )

  @Suppress("UNCHECKED_CAST")
  override fun <T> toArray(array: Array<T>): Array<T> {
    // A too-small array is replaced by a new one of the same runtime type. Otherwise the elements
    // are copied in, and the slot right after them is set to null.
    return if (array.size < size) {
      Arrays.copyOfRange(
        elements,
        0,
        size,
        array.javaClass
      )
    } else {
      (elements as Array<T>).copyInto(array, 0, 0, size)
      if (array.size > size) {
        (array as Array<Any?>)[size] = null
      }
      array
    }
  }

  override fun add(element: Any?): Boolean {
    checkMutable()
    modCount++
    makeRoom(
      size,
      1
    )
    // makeRoom has already raised size, so the new element goes at size - 1.
    elements[size - 1] = element
    return true
  }

  override fun addAll(elements: Collection<Any?>): Boolean {
    checkMutable()
    val size = elements.size
    insertAll(
      this.size,
      elements,
      size
    )
    return size > 0
  }

  private fun checkMutable() {
    if (!readOnly) return
    com.appsflyer.internal.k.a()
  }

  /**
   * toIndex is a count, not an end index. Matches are packed to the front of the range. Example:
   * [a, b, c] with {b} and retain false keeps a and c, removedCount is 1, slot 2 is reset and size
   * becomes 2.
   */
  private fun filterRange(fromIndex: Int, toIndex: Int, collection: Collection<Any?>, retain: Boolean): Int {
    var newIndex = 0
    for (index in 0 until toIndex) {
      if (collection.contains(elements[fromIndex + index]) == retain) {
        elements[newIndex + fromIndex] = elements[fromIndex + index]
        newIndex++
      }
    }
    val removedCount = toIndex - newIndex
    // Moves any elements after the filtered range down to close the gap.
    elements.copyInto(
      elements,
      fromIndex + newIndex,
      toIndex + fromIndex,
      size
    )
    Helpers.resetRange(elements, size - removedCount, size)
    if (removedCount > 0) {
      modCount++
    }
    size -= removedCount
    return removedCount
  }

  /**
   * The gap is reserved first and then filled with exactly size items from the iterator.
   */
  private fun insertAll(index: Int, collection: Collection<Any?>, size: Int) {
    modCount++
    makeRoom(index, size)
    val iterator = collection.iterator()
    for (count in 0 until size) {
      elements[index + count] = iterator.next()
    }
  }

  private fun insertAt(index: Int, element: Any?) {
    modCount++
    makeRoom(index, 1)
    elements[index] = element
  }

  /**
   * Opens a gap of size slots at index. It grows the array through ListIndexes.newCapacity when
   * needed and shifts old elements right. Example: with 3 elements, index 1 and size 2, slots 1..2
   * move to 3..4 and size becomes 5. The gap keeps stale values until the caller writes over them.
   */
  private fun makeRoom(index: Int, size: Int) {
    val newSize = this.size + size
    // An Int overflow of the sum shows up as a negative value and is thrown as OutOfMemoryError.
    if (newSize < 0) {
      throw OutOfMemoryError()
    }
    if (newSize > elements.size) {
      val newCapacity = ListIndexes.newCapacity(
        elements.size, newSize
      )
      elements = elements.copyOf(newCapacity)
    }
    elements.copyInto(
      elements,
      index + size,
      index,
      this.size
    )
    this.size += size
  }

  private fun removeAtInternal(index: Int): Any? {
    modCount++
    val removed = elements[index]
    elements.copyInto(
      elements,
      index,
      index + 1,
      size
    )
    // After the left shift the last slot holds a duplicate, so it is cleared before size shrinks.
    elements[size - 1] = null
    size--
    return removed
  }

  /**
   * Clearing an empty list leaves modCount unchanged because count is 0.
   */
  private fun removeRangeInternal(fromIndex: Int, count: Int) {
    if (count > 0) {
      modCount++
    }
    elements.copyInto(
      elements,
      fromIndex,
      fromIndex + count,
      size
    )
    Helpers.resetRange(elements, size - count, size)
    size -= count
  }

  companion object {
    val EMPTY: GrowableArrayList =
      GrowableArrayList(0).also {
        it.readOnly = true
      }
  }
}
