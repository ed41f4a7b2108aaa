/*
 * Represents an array-of-class annotation argument by its element class name and array depth, with
 * equality and hashing on both fields and a text form built once at construction.
 */
package unnamed

class ArrayClassValue(
    val elementClassName: String,
    val dimensions: Int
) : AnnotationArgumentValue() {
    val description: String

    init {
        if (dimensions <= 0) {
            ArgumentChecks.fail("ArrayKClassValue must have at least one dimension. For regular X::class argument, use KClassValue.")
        }

        // For elementClassName kotlin/String and dimensions 2 this yields
        // ArrayKClassValue(kotlin/Array<kotlin/Array<kotlin/String>>).
        val sb = StringBuilder("ArrayKClassValue(")
        for (i in 0 until dimensions) {
            sb.append("kotlin/Array<")
        }

        sb.append(elementClassName)

        for (i in 0 until this.dimensions) {
            sb.append(">")
        }
        sb.append(")")
        description = sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrayClassValue) return false
        return elementClassName == other.elementClassName && dimensions == other.dimensions
    }

    override fun hashCode(): Int {
        return elementClassName.hashCode() * 31 + dimensions
    }

    override fun toString(): String {
        return description
    }
}
