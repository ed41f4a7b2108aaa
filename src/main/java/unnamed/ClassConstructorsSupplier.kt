/*
 * Supplies constructor data for a Java class scope in one of two modes, and the constructor that
 * was used picks the mode. Mode 0 synthesizes a descriptor for each declared reflective
 * constructor. It adds a default constructor from getConstructors when the class info is a default
 * class and no declared constructor renders the same signature. The list then goes through the
 * outer context's constructor filter, falls back to an annotation constructor built from the
 * annotation's methods when it is empty, and finally passes the SAM conversion filter. Mode 1
 * returns only the constructor filter's synthetic names as a set.
 */
package unnamed

import java.lang.reflect.Modifier
import java.util.Collections

class ClassConstructorsSupplier : Function0<Any?> {
    /**
     * 0 when built with (classDescriptor, outerContext) and 1 when built with (outerContext,
     * classDescriptor); invoke branches on it, so the argument order at the call site decides what
     * is returned.
     */
    val mode: Int
    val classDescriptor: ClassMemberScope
    val outerContext: ResolverContext

    constructor(classDescriptor: ClassMemberScope, outerContext: ResolverContext) {
        mode = 0
        this.classDescriptor = classDescriptor
        this.outerContext = outerContext
    }

    constructor(outerContext: ResolverContext, classDescriptor: ClassMemberScope) {
        mode = 1
        this.outerContext = outerContext
        this.classDescriptor = classDescriptor
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val emptyAnnotations = Annotations.EMPTY
                val classInfo = classDescriptor.classInfo
                val context = classDescriptor.context
                val descriptor = classDescriptor.descriptor
                // Declared constructors that ConstructorPredicate matches are dropped, and the
                // rest are mapped by ConstructorMapper into the objects read below; the list is
                // materialized so its size can presize the result.
                val javaConstructors = classInfo.javaClass.declaredConstructors.asSequence()
                    .filterNot(ConstructorPredicate.INSTANCE)
                    .map(ConstructorMapper.INSTANCE)
                    .toList()
                val constructors = ArrayList<ConstructorDescriptor>(javaConstructors.size)
                for (javaConstructor in javaConstructors) {
                    val annotations = ConstructorTypeFactory.create(context, javaConstructor)
                    val components = context.components
                    // Each declared constructor is synthesized with false as the third flag, while
                    // the default and annotation constructors below pass true.
                    val constructorDescriptor = ConstructorDescriptor.createSynthesized(
                        descriptor, annotations, false, SourceElements.of(javaConstructor)
                    )
                    val typeParametersCount = descriptor.getDeclaredTypeParameters().size
                    val lazyState = context.lazyState
                    // Each constructor gets its own ResolverContext sharing components and
                    // lazyState, but with a parameter source bound to this constructor and the
                    // owner's type-parameter count.
                    val source = ConstructorParameterSource(
                        context,
                        constructorDescriptor,
                        javaConstructor,
                        typeParametersCount
                    )
                    val newContext = ResolverContext(components, source, lazyState)
                    val member = javaConstructor.member
                    var genericParameterTypes = member.genericParameterTypes
                    val valueParameters: List<Any?>
                    // No generic parameter types means no value parameters, and the annotation
                    // alignment below is skipped.
                    if (genericParameterTypes.isEmpty()) {
                        valueParameters = emptyList()
                    } else {
                        val declaringClass = member.declaringClass
                        // Constructors of inner classes take the outer instance as an extra first parameter
                        if (declaringClass.declaringClass != null && !Modifier.isStatic(declaringClass.modifiers)) {
                            // For example, reported types [Outer, String] shrink to [String], and
                            // the annotation arrays below are then aligned against one type.
                            genericParameterTypes = genericParameterTypes.copyOfRange(1, genericParameterTypes.size)
                        }
                        var parameterAnnotations = member.parameterAnnotations
                        // Fewer annotation arrays than types cannot be aligned. The whole supplier
                        // reports the failure and returns null, discarding every constructor built
                        // so far.
                        if (parameterAnnotations.size < genericParameterTypes.size) {
                            Failures.fail(member, "Illegal generic signature: ")
                            return null
                        }
                        // Surplus arrays are cut from the front so the last ones match the types;
                        // for example, 3 arrays for 2 types keep indices 1 and 2.
                        if (parameterAnnotations.size > genericParameterTypes.size) {
                            parameterAnnotations = parameterAnnotations.copyOfRange(
                                parameterAnnotations.size - genericParameterTypes.size,
                                parameterAnnotations.size
                            )
                        }
                        valueParameters = javaConstructor.getValueParameters(
                            genericParameterTypes,
                            parameterAnnotations,
                            member.isVarArgs
                        )
                    }
                    // The parameters resolve in the per-constructor context, and the result
                    // carries both the descriptors and whether their names were synthesized.
                    val parameters = ValueParameterResolver.resolveValueParameters(newContext, constructorDescriptor, valueParameters)
                    val ownerTypeParameters = descriptor.getDeclaredTypeParameters()
                    val typeParameters = javaConstructor.typeParameters.map { newContext.tpr.resolveTypeParameter(it) }
                    // The type parameters are the owner's declared ones followed by the
                    // constructor's own, in that order.
                    constructorDescriptor.initialize(
                        parameters.descriptors,
                        JavaVisibilities.toDescriptorVisibility(javaConstructor.getVisibility()),
                        ownerTypeParameters + typeParameters,
                    )
                    constructorDescriptor.setInline(false)
                    constructorDescriptor.setStableNames(parameters.hasSynthesizedNames)
                    constructorDescriptor.setHidden(descriptor.isPublic())
                    constructors.add(constructorDescriptor)
                }

                // The default constructor gets one parameter per getConstructors entry, indexed
                // from 0 in iteration order, each typed through the type translator with COMMON
                // usage attributes.
                val isClassDefault = classInfo.isClassDefault()
                val javaClass = classInfo.javaClass
                if (isClassDefault) {
                    val constructorDescriptor =
                        ConstructorDescriptor.createSynthesized(
                            descriptor,
                            emptyAnnotations,
                            true,
                            SourceElements.of(classInfo)
                        )
                    val classConstructors = classInfo.getConstructors()
                    val parameters = ArrayList<ValueParameterDescriptorImpl>(classConstructors.size)
                    val attributes = TypeUsageAttributes.toAttributes(TypeUsage.COMMON, false, null, 6)
                    var index = 0
                    for (m in classConstructors) {
                        val outType = context.typeTranslator.translate(m.getType(), attributes)
                        val name = m.getName()
                        parameters.add(
                            ValueParameterDescriptorImpl(
                                constructorDescriptor,
                                null,
                                index,
                                emptyAnnotations,
                                name,
                                outType,
                                false,
                                false,
                                false,
                                null,
                                SourceElements.of(m)
                            )
                        )
                        index++
                    }
                    constructorDescriptor.setStableNames(false)
                    var visibility = descriptor.visibility
                    // DEFAULT visibility on the class is widened to PUBLIC for the synthesized
                    // constructor, and the same rule is repeated for the annotation constructor.
                    if (visibility == Visibilities.DEFAULT) {
                        visibility = Visibilities.PUBLIC
                    }
                    constructorDescriptor.initializeWithVisibility(parameters, visibility)
                    constructorDescriptor.setInline(false)
                    constructorDescriptor.setHidden(descriptor.isPublic())
                    // Only add the default constructor when no declared one has the same signature
                    val signature = SignatureRenderer.render(constructorDescriptor, 2)
                    if (constructors.none { SignatureRenderer.render(it, 2) == signature }) {
                        constructors.add(constructorDescriptor)
                    }
                }
                (outerContext.components.constructorFilter as ConstructorFilter).filter(
                    descriptor,
                    constructors,
                    outerContext
                )
                val samConversionResolver = outerContext.components.samConversionResolver
                val result: List<Any?>
                // Only an empty list after filtering reaches the fallback. A non-annotation class
                // then yields an empty result, and an annotation class yields exactly one
                // constructor.
                if (constructors.isEmpty()) {
                    val isAnnotation = javaClass.isAnnotation
                    javaClass.isInterface
                    val annotationConstructor: ConstructorDescriptor?
                    if (!isAnnotation) {
                        annotationConstructor = null
                    } else {
                        val typeTranslator = context.typeTranslator
                        val constructor =
                            ConstructorDescriptor.createSynthesized(
                                descriptor,
                                emptyAnnotations,
                                true,
                                SourceElements.of(classInfo)
                            )
                        val parameters: List<Any?>
                        if (isAnnotation) {
                            val methods = classInfo.getMethods()
                            val annotationParameters = ArrayList<Any?>(methods.size)
                            parameters = annotationParameters
                            val attributes = TypeUsageAttributes.toAttributes(TypeUsage.COMMON, true, null, 6)
                            val valueMethods = ArrayList<JavaMethod>()
                            val otherMethods = ArrayList<JavaMethod>()
                            // Methods are split into those named VALUE and the rest, each group
                            // keeping its original order.
                            for (m in methods) {
                                if (m.getName() == AnnotationTypes.VALUE) {
                                    valueMethods.add(m)
                                    continue
                                }
                                otherMethods.add(m)
                            }
                            valueMethods.size
                            // The "value" method always becomes the first parameter
                            val valueMethod = valueMethods.firstOrNull()
                            // Only the first VALUE method becomes a parameter, always at index 0;
                            // any further methods with that name are ignored.
                            if (valueMethod != null) {
                                val returnType = valueMethod.getReturnType()
                                // An array return type gives an array parameter type and also
                                // passes the translated element type as varargElementType; any
                                // other type gets a null element type.
                                val (outType, varargElementType) = if (returnType is ArrayTypeInfo) {
                                    Pair<KotlinType, KotlinType?>(
                                        typeTranslator.translateArray(returnType, attributes, true),
                                        typeTranslator.translate(returnType.elementType, attributes)
                                    )
                                } else {
                                    Pair<KotlinType, KotlinType?>(typeTranslator.translate(returnType, attributes), null)
                                }
                                classDescriptor.addValueParameter(
                                    annotationParameters,
                                    constructor,
                                    0,
                                    valueMethod,
                                    outType,
                                    varargElementType
                                )
                            }
                            // The other methods continue after the value slot; for example, a
                            // value method plus two others gives indices 0, 1 and 2, and without
                            // it the others get 0 and 1.
                            val indexOffset = if (valueMethod != null) 1 else 0
                            var index = 0
                            for (m in otherMethods) {
                                classDescriptor.addValueParameter(
                                    annotationParameters,
                                    constructor,
                                    index + indexOffset,
                                    m,
                                    typeTranslator.translate(m.getReturnType(), attributes),
                                    null
                                )
                                index++
                            }
                        } else {
                            parameters = Collections.emptyList()
                        }
                        constructor.setStableNames(false)
                        var visibility = descriptor.visibility
                        if (visibility == Visibilities.DEFAULT) {
                            visibility = Visibilities.PUBLIC
                        }
                        constructor.initializeWithVisibility(parameters, visibility)
                        // This constructor is marked inline, while the declared and default
                        // constructors are not.
                        constructor.setInline(true)
                        constructor.setHidden(descriptor.isPublic())
                        annotationConstructor = constructor
                    }
                    // listOfNotNull turns the missing fallback into an empty list instead of a
                    // list holding null.
                    result = listOfNotNull(annotationConstructor)
                } else {
                    result = constructors
                }
                // Both branches pass through the SAM conversion filter, and the result is copied
                // into a new list.
                return samConversionResolver.filter(outerContext, result).toList()
            }

            else -> {
                // No descriptors are built in this mode; toSet drops duplicate synthetic names.
                val constructorFilter = outerContext.components.constructorFilter
                val descriptor = classDescriptor.descriptor
                return (constructorFilter as ConstructorFilter).getSyntheticNames(descriptor, outerContext).toSet()
            }
        }
    }
}
