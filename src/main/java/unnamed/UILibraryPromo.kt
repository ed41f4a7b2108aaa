package unnamed

/**
 * A promotion row at the end of the library list: another app or skill ([appId]), its title,
 * description, button text and icon.
 */
data class UILibraryPromo(
    @JvmField val appId: String,
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val buttonText: String,
    @JvmField val iconRes: Int,
)
