/*
 * Property reference object for the flags of a FlagsHolder: reads the Int, and writes any Number
 * value after converting it with toInt.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FlagsProperty2 : MutablePropertyReference1Impl(
  FlagsHolder::class.java,
  "flags",
  "getFlags\$kotlin_metadata()I",
  0
) {
  override fun get(receiver: Any?): Any? =
    (receiver as FlagsHolder).flags

  override fun set(receiver: Any?, value: Any?) {
    (receiver as FlagsHolder).flags = (value as Number).toInt()
  }
}
