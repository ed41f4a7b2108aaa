package unnamed

/** Rows of the settings list: section headers, option rows and the version footer. */
sealed class SettingsOption {
    /** A section title; [spaceBefore] leaves room above it. */
    data class Header(val title: String, val spaceBefore: Boolean) : SettingsOption()

    /**
     * An option, told apart by [iconRes]. A [toggle] row shows a switch set to [toggleState], a
     * [destination] row an arrow, a [loading] row a progress circle, and [badge] an icon that can be
     * tapped on its own.
     */
    data class Item(
        val iconRes: Int,
        val title: String,
        val destination: Boolean,
        val toggle: Boolean,
        val loading: Boolean = false,
        val toggleState: Boolean = false,
        val badge: Int? = null,
    ) : SettingsOption()

    /** The version line at the end of the list. */
    data class Footer(val versionId: Int) : SettingsOption()
}

typealias SettingsItem = SettingsOption.Item
typealias SettingsHeader = SettingsOption.Header
typealias SettingsFooter = SettingsOption.Footer
