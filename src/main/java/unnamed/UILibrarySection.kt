/*
 * A section entry with a title, as a data class over UiLibraryBase.
 */
package unnamed

data class UILibrarySection(
    val title: String
) : UiLibraryBase()
