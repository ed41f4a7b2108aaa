/*
 * Pairs a class identifier with a list of integer type-parameter counts; as a data class, it bases
 * equality and hashing on both fields.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId

data class ClassRequest(
    val classId: ClassId,
    val typeParametersCount: List<Int>
)
