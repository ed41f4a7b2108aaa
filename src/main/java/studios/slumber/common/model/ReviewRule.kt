package studios.slumber.common.model

/**
 * Thresholds that must all be met before the in-app review prompt is shown.
 */
data class ReviewRule(
    val minLaunches: Int,
    val minDaysAfterInstall: Int,
    val minKeyEvents: Int,
)
