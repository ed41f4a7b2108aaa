/*
 * Wraps a non-null serializer so that nullable values can be encoded. A null is written as a null
 * mark and any other value goes to the wrapped serializer; decoding checks the not-null mark
 * first.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class NullableSerializer<T : Any>(private val serializer: KSerializer<T>) : KSerializer<T?> {
    override val descriptor: SerialDescriptor = serializer.descriptor.nullable
    override fun deserialize(decoder: Decoder): T? =
            if (decoder.decodeNotNullMark()) decoder.decodeSerializableValue(serializer) else null
    override fun serialize(encoder: Encoder, value: T?) = if (value != null) {
        encoder.encodeSerializableValue(serializer, value)
    } else {
        encoder.encodeNull()
    }

    /**
     * Two wrappers are equal when they wrap equal serializers, which matches the hash taken from
     * the wrapped one.
     */
    override fun equals(other: Any?): Boolean =
            this === other || javaClass == other?.javaClass && serializer == (other as NullableSerializer<*>).serializer

    override fun hashCode(): Int = serializer.hashCode()
}
