/*
 * Lazily resolved type parameter backed by a JavaTypeVariable. It takes storage and loop checking
 * from the ResolverComponents in context.first. Its upper bounds come from the variable and are
 * resolved through the TypeResolver in context.third. processBounds offers each given bound to the
 * enhancer from the same components.
 */
package unnamed

class ReflectTypeParameter(
    val context: SharedState,
    val javaTypeParameter: JavaTypeVariable,
    id: Int,
    owner: DeclarationOwner,
) : LazyTypeParameterBase(
    (context.first as ResolverComponents).storage, owner,
    LazyAnnotations(context, javaTypeParameter, false), Identifier.of(javaTypeParameter.typeVariable.name),
    VarianceKind.INVARIANT,
    false,
    id,
    (context.first as ResolverComponents).loopChecker,
) {
    override fun processBounds(bounds: List<KotlinTypeRef>): List<KotlinTypeRef> {
        val context = context
        val enhancer = (context.first as ResolverComponents).enhancer
        return bounds.map {
            // A bound that contains a SKIP_ENHANCEMENT type anywhere is kept as it is, and a null
            // result from the enhancer also keeps the original.
            if (TypeWalker.contains(it, TypeChecks.SKIP_ENHANCEMENT, null)) {
                it
            } else {
                enhancer.enhance(
                    EnhancementTarget(this, false, context, QualifierTarget.TYPE_PARAMETER_BOUNDS, false),
                    it,
                    emptyList<Any>(),
                    null,
                    false
                ) ?: it
            }
        }
    }

    /**
     * For example, <T> and <T extends Object> both report only Object and end up with the single
     * flexible bound from non-null Any to nullable Any. <T extends Number> keeps Number and has it
     * resolved for common use.
     */
    override fun resolveUpperBounds(): List<KotlinTypeRef> = javaTypeParameter.typeVariable.bounds.map { ReflectBoundType(it) }
        .let {
            // a lone Object bound counts as no bound at all
            if (it.singleOrNull()?.type == Any::class.java) emptyList() else it
        }
        .let {
            context.run {
                if (it.isEmpty()) {
                    listOf(
                        FlexibleTypes.create(
                            (first as ResolverComponents).module.builtIns().anyType(),
                            (first as ResolverComponents).module.builtIns().nullableAnyType()
                        )
                    )
                } else it.map { type ->
                    (third as TypeResolver).resolve(
                        type,
                        TypeAttributesFactory.create(UsageKind.COMMON, false, this@ReflectTypeParameter, 3)
                    )
                }
            }
        }
}
