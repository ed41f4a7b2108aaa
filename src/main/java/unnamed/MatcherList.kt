/*
 * Annotation group in which every query branches on mode and casts items to the shape that mode
 * was built with. A union of groups answers lookups by walking its children lazily and stops at
 * the first match.
 */
package unnamed

// mode 0: plain list of entries, 1: union of several groups, 2: a single qualified name
class MatcherList : AnnotationGroup {

    val mode: Int
    val items: Any

    constructor(mode: Int, items: List<*>) {
        this.mode = mode
        this.items = items
    }

    constructor(name: QualifiedName) {
        mode = 2
        items = name
    }

    override fun hasAnnotation(name: QualifiedName): Boolean = when (mode) {
        0 -> AnnotationDefaults.hasAnnotation(this, name)
        1 -> (items as List<AnnotationGroup>).asSequence().any { it.hasAnnotation(name) }
        else -> AnnotationDefaults.hasAnnotation(this, name)
    }

    override fun isEmpty(): Boolean = when (mode) {
        0 -> (items as List<AnnotationEntry>).isEmpty()
        // A union with no children counts as empty, because all is true on an empty list.
        1 -> (items as List<AnnotationGroup>).all { it.isEmpty() }
        else -> false
    }

    override fun iterator(): Iterator<AnnotationEntry> = when (mode) {
        0 -> (items as List<AnnotationEntry>).iterator()
        1 -> (items as List<AnnotationGroup>).asSequence().flatMap { it.asSequence() }.iterator()
        else -> emptyList<AnnotationEntry>().iterator()
    }

    /**
     * A name-only instance matches just its own name, returning MarkerAnnotation, yet its iterator
     * yields nothing and isEmpty is false.
     */
    override fun findAnnotation(name: QualifiedName): AnnotationEntry? = when (mode) {
        0 -> AnnotationDefaults.findAnnotation(this, name)
        // Children are asked in list order and the first non-null result wins.
        1 -> (items as List<AnnotationGroup>).asSequence().mapNotNull { it.findAnnotation(name) }.firstOrNull()
        else -> if (name == items as QualifiedName) MarkerAnnotation else null
    }

    override fun toString(): String = when (mode) {
        0 -> (items as List<AnnotationEntry>).toString()
        else -> super.toString()
    }
}
