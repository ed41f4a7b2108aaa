/*
 * Wraps MemberDeserializer.loadFunction as a two-argument Kotlin function reference, so callers
 * can pass the loader and a ProtoBuf function as plain function arguments.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function as FunctionProto
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer as MemberLoader

/**
 * Function reference to [MemberLoader.loadFunction].
 */
class LoadFunctionReference(
    i: Int,
    c: Class<*>,
    s: String,
    s1: String,
    i1: Int
) : FunctionReferenceImpl(i, c, s, s1, i1), Function2<MemberLoader, FunctionProto, Any?> {

    /**
     * One shared instance holds the arity, owner class, member name, JVM signature and flags.
     */
    companion object {
        @JvmField
        val instance = LoadFunctionReference(
            2,
            MemberLoader::class.java,
            "loadFunction",
            "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;",
            0
        )
    }

    override fun invoke(p1: MemberLoader, p2: FunctionProto): Any? {
        // Delegates directly to the loader.
        return p1.loadFunction(p2)
    }
}
