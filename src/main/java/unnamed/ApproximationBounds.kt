/*
 * Holds a lower and an upper value of one covariant type.
 */
package unnamed

data class ApproximationBounds<out T>(val lower: T, val upper: T)
