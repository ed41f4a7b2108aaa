/*
 * Represents a set of type constructors joined as an intersection, with no declaration and no
 * parameters, and never denotable. The given collection is copied into a LinkedHashSet, which
 * drops duplicates and keeps first-seen order. Its hash is computed once at construction and
 * returned by hashCode.
 */
package unnamed

import java.util.AbstractCollection

class IntersectionType(types: AbstractCollection<TypeConstructor>) : SupertypesOwner, Supertypes {
    @JvmField
    val types: LinkedHashSet<TypeConstructor>
    /**
     * This takes the built-ins of the first type, so an empty set throws NoSuchElementException
     * here.
     */
    override val builtIns: SimpleType
        get() = types.iterator().next().constructor.builtIns
    @JvmField
    val hash: Int

    init {
        types.isEmpty()
        this.types = LinkedHashSet(types)
        hash = this.types.hashCode()
    }

    override val supertypes: Collection<TypeConstructor>
        get() = types

    override val declarationDescriptor: ClassifierDescriptor?
        get() = null

    override fun isDenotable(): Boolean = false

    override val parameters: List<TypeParameterDescriptor>
        get() = emptyList()

    fun memberScope(): MemberScope {
        return TypeFactory.createType(
            TypeAttributes.empty,
            this,
            emptyList(),
            false,
            FailureThrower.create("member scope for intersection type", types),
            ScopeLambda(12, this)
        )
    }

    /**
     * Set equality ignores order, so {A, B} and {B, A} are equal.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is IntersectionType && types == other.types

    override fun hashCode(): Int = hash

    override fun toString(): String = renderTypes(ToStringRenderer.defaultRenderer)

    fun renderTypes(renderTypeFun: (TypeConstructor) -> String): String {
        // Renders the sorted types as, for example, {A & B}.
        return types
            .sortedWith(TypeFilter(0, renderTypeFun))
            .joinToString(" & ", "{", "}", transform = ScopeLambda(11, renderTypeFun))
    }

    @JvmField
    var sourceType: TypeConstructor? = null

}
