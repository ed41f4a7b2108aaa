package studios.slumber.common.view

/**
 * Declaration order fixes each constant's ordinal and compareTo result.
 */
enum class ArtworkSourceType {

    /**
     * The main source of the artwork.
     */
    Main,

    /**
     * The thumbnail version of the artwork.
     */
    Thumbnail,

    /**
     * Some fallback source of the artwork.
     */
    Fallback,
}
