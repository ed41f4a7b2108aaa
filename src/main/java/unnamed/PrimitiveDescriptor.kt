/*
 * A kotlinx.serialization descriptor for a primitive type identified by serialName and kind. It
 * has no elements, so its element count is zero and every element query throws
 * IllegalStateException. It is never nullable or inline and carries no annotations. Two
 * descriptors are equal when both name and kind match.
 */
package unnamed

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor

class PrimitiveDescriptor(override val serialName: String, override val kind: PrimitiveKind) : SerialDescriptor {
    override val isNullable: Boolean get() = false
    override fun getElementIndex(name: String): Int = throw IllegalStateException("Primitive descriptor does not have elements")
    override val elementsCount: Int get() = 0
    override fun getElementName(index: Int): String = throw IllegalStateException("Primitive descriptor does not have elements")
    override fun getElementAnnotations(index: Int): List<Annotation> = throw IllegalStateException("Primitive descriptor does not have elements")
    override val annotations: List<Annotation> get() = emptyList()
    override fun getElementDescriptor(index: Int): SerialDescriptor = throw IllegalStateException("Primitive descriptor does not have elements")
    override fun isElementOptional(index: Int): Boolean = throw IllegalStateException("Primitive descriptor does not have elements")
    override val isInline: Boolean get() = false
    override fun equals(other: Any?): Boolean = other is PrimitiveDescriptor && serialName == other.serialName && kind == other.kind
    /**
     * Both fields that equals compares feed the hash, so equal descriptors always hash alike.
     */
    override fun hashCode(): Int = serialName.hashCode() + 31 * kind.hashCode()
    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}
