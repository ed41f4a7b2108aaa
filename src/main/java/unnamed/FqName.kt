/*
 * A dot-separated qualified name whose parent, last segment and Path2 wrapper are worked out on
 * demand and cached in transient fields. child builds a longer name and fills the parent and
 * short-name cache directly. The parent and shortName getters otherwise split the string on their
 * first call, scanning from the end and skipping dots that sit between backquotes. The empty
 * string is the root, which has neither parent nor short name. Equality and hashing use only the
 * string.
 */
package unnamed

import java.util.regex.Pattern
import kotlin.reflect.jvm.internal.impl.name.Name

class FqName {
    @JvmField
    val fqName: String

    @JvmField
    @Transient
    var cachedParent: FqName? = null

    @JvmField
    @Transient
    var cachedShortName: Name? = null

    @JvmField
    @Transient
    var cachedUnsafe: Path2? = null

    constructor(fqName: String) {
        this.fqName = fqName
    }

    constructor(fqName: String, parent: FqName, shortName: Name) {
        this.fqName = fqName
        cachedParent = parent
        cachedShortName = shortName
    }

    constructor(unsafe: Path2, fqName: String) {
        this.fqName = fqName
        cachedUnsafe = unsafe
    }

    fun child(name: Name): FqName {
        // Under the root the child's text is just the segment, so no leading dot appears.
        val fqName = if (isRoot) name.asString() else this.fqName + "." + name.asString()
        return FqName(fqName, this, name)
    }

    private fun splitParentAndShortName() {
        // find the last '.', ignoring dots that are between backquotes
        var insideBackquotes = false
        var lastDot = -1
        // Example: "a.`b.c`" scans back past the quoted "b.c", stops at index 1, and gives the
        // short name "`b.c`" with parent "a".
        var currentIndex = fqName.length - 1
        while (currentIndex >= 0) {
            val current = fqName[currentIndex]
            if (current == '.' && !insideBackquotes) {
                lastDot = currentIndex
                break
            }
            if (current == '`') {
                insideBackquotes = !insideBackquotes
            } else if (current == '\\') {
                // On a backslash the scan also steps over the character just before it, so that
                // character can never end the scan or toggle the quoting.
                currentIndex--
            }
            currentIndex--
        }

        if (lastDot >= 0) {
            cachedShortName = Name.identifier(fqName.substring(lastDot + 1))
            cachedParent = FqName(fqName.substring(0, lastDot))
        } else {
            cachedShortName = Name.identifier(fqName)
            // A name without an unquoted dot is a single segment directly under the root node.
            cachedParent = Path2.ROOT.node
        }
    }

    val isRoot: Boolean
        get() = fqName.isEmpty()

    /**
     * True for names built from a Path2, or for names whose text contains no '<'.
     */
    val isSafe: Boolean
        get() = cachedUnsafe != null || fqName.indexOf('<') < 0

    val parent: FqName?
        get() {
            val cachedParent = cachedParent
            if (cachedParent != null) {
                return cachedParent
            }
            if (!isRoot) {
                splitParentAndShortName()
                return this.cachedParent!!
            }
            // error throws IllegalStateException with the message "root", so asking the root for
            // its parent fails.
            error("root")
            return null
        }

    val shortName: Name?
        get() {
            val cachedShortName = cachedShortName
            if (cachedShortName != null) {
                return cachedShortName
            }
            if (!isRoot) {
                splitParentAndShortName()
                return this.cachedShortName!!
            }
            // Same as parent: the root has no short name, and asking for one throws.
            error("root")
            return null
        }

    val unsafe: Path2
        get() {
            cachedUnsafe?.let {
                return it
            }
            // Built on first use and then cached, so later calls return the same Path2.
            val unsafe = Path2(this)
            cachedUnsafe = unsafe
            return unsafe
        }

    fun startsWithSegment(segment: Name): Boolean {
        if (!isRoot) {
            // Example: for "foo.bar", dot is 3, so the segment "foo" matches and "fo" fails on
            // length alone; with no dot, the whole name is the first segment.
            var dot = this.fqName.indexOf('.')
            if (dot == -1) {
                dot = this.fqName.length
            }
            val segmentString = segment.asString()
            if (dot == segmentString.length) {
                return segmentString.regionMatches(0, fqName, 0, dot)
            }
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FqName) return false
        return fqName == other.fqName
    }

    override fun hashCode(): Int {
        return fqName.hashCode()
    }

    override fun toString(): String {
        // The root prints as the special name "<root>" rather than as an empty string.
        return if (isRoot) ROOT.asString() else fqName
    }

    companion object {
        @JvmField
        val ROOT: Name = Name.special("<root>")
        private val SEPARATOR_PATTERN = Pattern.compile("\\.")

        @JvmStatic
        fun pathSegments(fqName: FqName): MutableList<Name> {
            if (fqName.isRoot) {
                return ArrayList()
            }
            val pathSegments = pathSegments(fqName.parent!!)
            pathSegments.add(fqName.shortName!!)
            return pathSegments
        }
    }
}
