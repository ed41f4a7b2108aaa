/*
 * Wraps an FqName as a path node. append builds a child path that links back to this one. parent
 * returns that link, or else builds a path from the name's parent and caches it. Equality depends
 * only on the wrapped node, and the transient parent link is not part of it.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name

class Path2 {
  val node: FqName
  @Transient
  private var parent: Path2? = null

  constructor(rootFqName: String) {
    node = FqName(this, rootFqName)
  }

  constructor(fqName: FqName) {
    node = fqName
  }

  constructor(fqName: FqName, parent: Path2?) {
    node = fqName
    this.parent = parent
  }

  fun append(name: Name): Path2 {
    return Path2(node.child(name), this)
  }

  fun parent(): Path2 {
    parent?.let {
      return it
    }
    return if (!node.isRoot) {
      Path2(node.parent!!).also { parent = it }
    } else {
      // The root has no parent, so error throws IllegalStateException.
      error("root")
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is Path2) {
      return false
    }
    if (node != other.node) {
      return false
    }
    return true
  }

  override fun hashCode(): Int =
    node.fqName.hashCode()

  override fun toString(): String =
    node.toString()

  companion object {
    val ROOT = Path2("")
  }
}
