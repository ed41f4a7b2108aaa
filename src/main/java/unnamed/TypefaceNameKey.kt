/*
 * Key holding a typeface name, printed as Class(name=...).
 */
package unnamed

data class TypefaceNameKey(val name: String) : IdentityKey() {
    override fun toString(): String = "Class(name=$name)"
}
