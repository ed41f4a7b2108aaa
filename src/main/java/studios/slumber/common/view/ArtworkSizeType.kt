/*
 * Artwork size choices; ArtworkConfig uses VIEW as its default.
 */
package studios.slumber.common.view

enum class ArtworkSizeType {
    VIEW,
    SCREEN,
    FIXED_SIZE
}
