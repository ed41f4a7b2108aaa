/*
 * Exposes FlagsHolder's mutable flags property as a reflective reference: get casts the receiver
 * and reads flags, and set stores the value as an Int.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference1Impl

object FlagsPropertyReference : MutablePropertyReference1Impl(
    FlagsHolder::class.java,
    "flags",
    "getFlags\$kotlin_metadata()I",
    0
) {
    public override fun get(receiver: Any): Any {
        return (receiver as FlagsHolder).flags
    }

    public override fun set(receiver: Any, value: Any?) {
        (receiver as FlagsHolder).flags = (value as Number).toInt()
    }
}
