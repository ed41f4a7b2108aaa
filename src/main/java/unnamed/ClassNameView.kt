/*
 * A view element that reads one string attribute from its inflation attributes into className,
 * then adds that value to the equality, hash and text form it takes from the base view.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet

class ClassNameView(provider: ViewProvider) : AttributeBaseView(provider) {
  @JvmField
  var className: String? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is ClassNameView || !super.equals(other)) return false
    return className == other.className
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + (className?.hashCode() ?: 0)
    return result
  }

  override fun onInflate(context: Context, set: AttributeSet) {
    super.onInflate(context, set)
    val array = context.resources.obtainAttributes(set, StyleableAttrs.classAttrs)
    // Only an attribute that is present overwrites className; when it is absent, any earlier value
    // is kept.
    array.getString(0)?.let { className = it }
    // The typed array is recycled once its single read is done.
    array.recycle()
  }

  override fun toString(): String = buildString {
    append(super.toString())
    append(" class=")
    className?.let {
      append(it)
    } ?: run {
      append("null")
    }
  }
}
