package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.SimpleType

/** Resolves the type of a value class's underlying property by its name (ReferenceDispatcher kind 2). */
fun interface TypeResolver {
    fun getValueClassPropertyType(name: Name): SimpleType?
}
