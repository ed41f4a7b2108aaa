/*
 * Converts a UUID to and from its 16-byte big-endian form, with the most significant 64 bits first
 * and then the least significant.
 */
package studios.slumber.common.extensions

import java.nio.ByteBuffer
import java.util.UUID

fun UUID.toByteArray(): ByteArray {
    val byteBuffer = ByteBuffer.wrap(ByteArray(UUID_NUMBER_OF_BYTES))
    byteBuffer.putLong(mostSignificantBits)
    byteBuffer.putLong(leastSignificantBits)
    return byteBuffer.array()
}

fun ByteArray.toUUID(): UUID? {
    // Any other length returns null, so a round trip works only on arrays of exactly 16 bytes.
    if (this.size != UUID_NUMBER_OF_BYTES) {
        return null
    }

    val bb = ByteBuffer.wrap(this)
    val high = bb.getLong()
    val low = bb.getLong()
    return UUID(high, low)
}

private const val UUID_NUMBER_OF_BYTES = 16
