/*
 * Bound property reference whose get returns the simple class name of its bound receiver.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference0Impl

internal class SimpleNameProperty(
  boundReceiver: Any?,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int
) : PropertyReference0Impl(boundReceiver, owner, name, signature, flags) {
  override fun get(): Any? =
    receiver.javaClass.simpleName
}
