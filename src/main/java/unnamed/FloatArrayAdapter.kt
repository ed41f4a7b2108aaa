/*
 * Handles FloatArray values for the generic array adapter. It reads elements one at a time into a
 * growable FloatBuffer, wraps an existing array as a buffer, and writes the first size elements
 * out by index.
 */
package unnamed

class FloatArrayAdapter(descriptor: TypeDescriptor) : ArrayTypeAdapter(descriptor) {

  override fun size(array: Any): Int = (array as FloatArray).size
  override fun writeElement(reader: ValueReader, index: Int, buffer: Any) {
    buffer as FloatBuffer
    val value = reader.readFloat(descriptor, index)
    PrimitiveBuffer.ensureCapacity(buffer)
    // ensureCapacity runs before this store, which writes at the current size and then advances it
    // by one.
    buffer.array[buffer.size++] = value
  }

  override fun toBuffer(array: Any) = FloatBuffer().apply {
    this.array = array as FloatArray
    size = array.size
    grow(10)
  }

  override fun newEmpty() = FloatArray(0)
  override fun writeArray(writer: ValueWriter, array: Any, size: Int) {
    array as FloatArray
    for (i in 0 until size) {
      writer.writeFloat(descriptor, i, array[i])
    }
  }
  companion object {
    @JvmField
    val instance = FloatArrayAdapter(FloatArrayDescriptor)
  }
}
