/*
 * Three size buckets; declaration order gives COMPACT the lowest ordinal.
 */
package studios.slumber.common.model

enum class WindowSizeClass {
    COMPACT, MEDIUM, EXPANDED
}
