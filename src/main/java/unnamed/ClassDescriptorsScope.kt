/*
 * Yields one created descriptor for a class or interface owner, passing true only for interfaces,
 * and an empty list for any other class kind.
 */
package unnamed

internal class ClassDescriptorsScope constructor(storage: Storage, ownerDescriptor: DescriptorOwner): AllDescriptorsScope(storage, ownerDescriptor) {
  override fun computeAllDescriptors(): List<Any?> {
    val klass = owner as ClassDescriptor
    return when {
      klass.kind == ClassKind.CLASS -> listOf(Helpers.createDescriptor(
        klass,
        false
      ))
      klass.kind == ClassKind.INTERFACE -> listOf(Helpers.createDescriptor(
        klass,
        true
      ))
      else -> emptyList()
    }
  }
}
