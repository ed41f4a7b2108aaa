/*
 * A mutable property reference that reads and writes the Int flags of a FlagsHolder; INSTANCE is
 * the shared reference.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference1Impl

class FlagsProperty3(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as FlagsHolder).flags

    /**
     * Any Number is accepted and narrowed with toInt, so a Long value is truncated to its low 32
     * bits.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FlagsHolder).flags = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = FlagsProperty3(FlagsHolder::class.java, "flags", "getFlags\$kotlin_metadata()I", 0)
    }
}
