/*
 * Mutable record of a type parameter's kind, classifier, outer and nested states, bound, entries
 * and one TypeExtensionData per registered extension type. Equality compares all of these, while
 * hashing uses only kind, classifier and entries, so equal states still hash alike.
 */
package unnamed

class TypeParameterState(var kind: Int) {

    lateinit var classifier: TypeClassifier
    var outer: TypeParameterState? = null
    var nested: TypeParameterState? = null
    var bound: BoundType? = null
    val entries: ArrayList<Any> = ArrayList(0)
    val attachments: ArrayList<TypeExtensionData>

    init {
        val extensionTypes = ExtensionType.all()
        // Presizes the list to the number of extension types when that is known, else to 10.
        val list = ArrayList<TypeExtensionData>(if (extensionTypes is Collection<*>) extensionTypes.size else 10)
        // one extension data entry per registered extension type
        for (extensionType in extensionTypes) {
            // Every registered type must be a DefaultExtensionType, or this cast throws.
            extensionType as DefaultExtensionType
            list.add(TypeExtensionData())
        }
        attachments = list
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (TypeParameterState::class.java != other?.javaClass) {
            return false
        }
        other as TypeParameterState
        return kind == other.kind &&
                classifier == other.classifier &&
                entries == other.entries &&
                nested == other.nested &&
                outer == other.outer &&
                bound == other.bound &&
                attachments == other.attachments
    }

    override fun hashCode(): Int {
        val result = kind * 31
        val withClassifier = (classifier.hashCode() + result) * 31
        // For example, kind 2 gives 62, then (classifier hash + 62) * 31 plus the entries hash.
        // classifier is lateinit, so hashing or comparing before it is set throws.
        return entries.hashCode() + withClassifier
    }
}
