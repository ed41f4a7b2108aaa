/*
 * Provides a property reference over two receivers whose getter caller and underlying Java member
 * are each built on first use through lazy holders. Reading the value, getter and reflective all
 * go through the same getter caller, while getDelegate hands the member to invokeMember with both
 * receivers.
 */
package unnamed

import java.lang.reflect.Member

import kotlin.jvm.internal.CallableReference

open class DelegatedPropertyReference : PropertyReferenceBase, DelegatedPropertyAccess {
    @JvmField
    val getterLazy: LazyHolder<GetterCaller> = LazyFactory.create(
        LazyMode.PUBLICATION,
        LazyInitializer2(this, 0)
    )
    @JvmField
    val memberLazy: LazyHolder<Member> = LazyFactory.create(
        LazyMode.PUBLICATION,
        LazyInitializer2(this, 1)
    )

    /**
     * Builds the reference from a name and signature, with no bound receiver.
     */
    constructor(
        owner: DeclarationContainerImpl,
        name: String,
        signature: String
    ) : super(owner, name, signature, null, CallableReference.NO_RECEIVER)

    constructor(owner: DeclarationContainerImpl, descriptor: PropertyDescriptor) : super(owner, descriptor)

    override val reflective: ReflectiveGetter
        get() = getterLazy.value

    override fun getDelegate(receiver1: Any?, receiver2: Any?): Any? =
        invokeMember(memberLazy.value, receiver1, receiver2)

    override fun invoke(receiver1: Any?, receiver2: Any?): Any? = getterLazy.value.call(receiver1, receiver2)

    override val getter: PropertyGetter<Any?, Any?, Any?>
        get() = getterLazy.value

}
