/*
 * Builds a viewOnboardingScreen analytics event whose extras carry the name and order of the
 * screen shown.
 */
package studios.slumber.common.analytics

data class ViewOnboardingScreenEvent(
    val screenName: String,
    val screenOrder: Int,
    override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event(
    name = "viewOnboardingScreen",
    platforms = platforms,
    extras = mapOf(
        "screenName" to screenName,
        "screenOrder" to screenOrder,
    )
)
