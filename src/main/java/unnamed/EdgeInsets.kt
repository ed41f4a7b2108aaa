/*
 * Pixel insets for four sides that compare by value, with one shared zero instance.
 */
package unnamed

/** Insets in pixels on each side. */
data class EdgeInsets(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    companion object {
        @JvmField
        val EMPTY = EdgeInsets(0, 0, 0, 0)

        /**
         * Static factory for Java callers, taking the same argument order as the constructor.
         */
        @JvmStatic
        fun of(left: Int, top: Int, right: Int, bottom: Int) = EdgeInsets(left, top, right, bottom)
    }
}
