/*
 * Models a flexible type bounded by a lower and an upper plain type. Nullability and attribute
 * changes are applied to both bounds and the pair is rebuilt through
 * FailureThrower.createFlexible, while lowerBound acts as the delegate type and the plain text
 * form is (lower..upper).
 */
package unnamed

import java.util.Objects

class FlexibleTypeImpl (lowerBound: PlainType, upperBound: PlainType) :
    FlexibleTypeBase(lowerBound, upperBound),
    TypeVariableSubstitution {
    override fun substitutionResult(replacement: BaseType): ResolvedType? {
        // A flexible replacement is used as is; a plain one becomes a flexible type running from
        // itself to its nullable form, so a replacement String gives a String..String? range. The
        // result is paired with the unwrapped replacement through IdentityKey.of.
        val unwrap = replacement.unwrap()
        return IdentityKey.of(
            when (unwrap) {
                is FlexibleTypeBase -> unwrap
                is PlainType -> FailureThrower.createFlexible(unwrap, unwrap.makeNullableAs(true))
                else -> {
                    ThrowHelpers.throwNoWhenBranchMatched()
                    return null
                }
            },
        unwrap)
    }

    override fun isTypeParameter(): Boolean {
        // True only when the lower bound's constructor declares a type parameter and both bounds
        // share that same constructor.
        return lowerBound.typeConstructor().declaration() is TypeParameterDeclaration &&
            lowerBound.typeConstructor() == upperBound.typeConstructor()
    }

    override fun refine(refiner: TypeRefiner): BaseType {
        // The refiner is not consulted; a new instance with the same bounds is returned, and
        // requireNonNull throws NullPointerException if either bound is null.
        return FlexibleTypeImpl(Objects.requireNonNull(lowerBound), Objects.requireNonNull(upperBound))
    }

    override fun withNullability(nullable: Boolean): ResolvedType {
        return FailureThrower.createFlexible(lowerBound.makeNullableAs(nullable), upperBound.makeNullableAs(nullable))
    }

    override fun refineUnwrapped(refiner: TypeRefiner): ResolvedType {
        return FlexibleTypeImpl(Objects.requireNonNull(lowerBound), Objects.requireNonNull(upperBound))
    }

    override fun withAttributes(attributes: TypeAttributeSet): ResolvedType {
        return FailureThrower.createFlexible(lowerBound.replaceAttributes(attributes), upperBound.replaceAttributes(attributes))
    }

    override fun delegateType(): PlainType {
        return lowerBound
    }

    override fun render(renderer: TypeRenderer, settings: TypeRenderer): String {
        // In debug mode both bounds are shown raw as (lower..upper); otherwise the renderer picks
        // the flexible form, with built-ins looked up from this type.
        val shouldRenderAsPrettyFunctionType = settings.options.isDebugMode()
        val upper = upperBound
        val lower = lowerBound
        return if (shouldRenderAsPrettyFunctionType) {
            "(" + renderer.renderType(lower) + ".." + renderer.renderType(upper) + ")"
        } else renderer.renderFlexibleType(renderer.renderType(lower), renderer.renderType(upper), BuiltInsLookup.of(this))
    }

    override fun toString(): String {
        return "(" + lowerBound + ".." + upperBound + ")"
    }
}
