/*
 * Property reference that reads and writes the Int flags of a FlagsOwner receiver.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference1Impl

class FlagsProperty(c: Class<*>, s: String, s1: String, i: Int) : MutablePropertyReference1Impl(c, s, s1, i) {

    override fun get(receiver: Any?): Any? = (receiver as FlagsOwner).flags

    /**
     * Accepts any Number and narrows it with toInt, so a Long 5 is stored as 5.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FlagsOwner).flags = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = FlagsProperty(FlagsOwner::class.java, "flags", "getFlags\$kotlin_metadata()I", 0)
    }
}
