package unnamed

import android.content.Context
import android.util.AttributeSet

/**
 * Attribute view that also keeps a string read from its inflated attributes.
 *
 * @property label the string attribute, if one was set
 */
class StringAttributeView(source: AttributeViewSource) : AttributeBaseView(source) {
    var label: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is StringAttributeView) return false
        // The label is part of equality, so hashCode mixes it in too, keeping equal views hashing
        // alike.
        return super.equals(other) && label == other.label
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }

    override fun inflateAttributes(context: Context, attrs: AttributeSet) {
        super.inflateAttributes(context, attrs)
        context.resources.obtainAttributes(attrs, StringAttributeStyleable.attrs).run {
            // An unset attribute leaves the current label as it is instead of resetting it to
            // null.
            getString(0)?.let { label = it }
            // Recycling returns the typed array, so nothing may read from it after this line.
            recycle()
        }
    }
}
