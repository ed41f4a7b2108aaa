package unnamed

import java.io.ByteArrayOutputStream

/** Hands length bytes of a buffer, from offset on, to a BufferAppender (PricingAndViewUtils.readInputBytes). */
fun interface ByteReader {
    fun read(buffer: ByteArray, offset: Int, length: Int, mode: ReadMode, appender: BufferAppender)
}

/** How a ByteReader reads; DEFAULT is the one mode the app uses. */
enum class ReadMode { DEFAULT }

/** Makes the builders that BufferAppender writes into. */
object Buffers {
    @JvmStatic
    fun newBuilder(): ByteString.Builder = ByteString.Builder()
}

/** Appends the bytes it is handed to a builder; mode 4 is the only mode the app makes. */
class BufferAppender(val mode: Int, private val builder: ByteString.Builder) : (ByteArray, Int, Int) -> Unit {
    override fun invoke(bytes: ByteArray, offset: Int, length: Int) = builder.write(bytes, offset, length)
}

/** Bytes read in one piece. */
class ByteString(val bytes: ByteArray) {
    /** Collects bytes; build() gives them as one array. */
    class Builder : ByteArrayOutputStream() {
        fun build(): ByteArray = toByteArray()
    }
}

/** Gives the 3x3 matrix that PricingAndViewUtils.toTransposedGlMatrix expands for OpenGL. */
fun interface MatrixProvider {
    fun matrix(): android.graphics.Matrix
}

/** The operation-state index PricingAndViewUtils.applyViewState switches on: 0 removed, 1 visible, 2 gone, 3 invisible. */
object CollectionJoinKt {
    @JvmStatic
    fun toOperationState(state: Int): Int = state
}
