/*
 * Builds a skipOnboarding analytics event whose extras carry the screen name, its order and the
 * all flag.
 */
package studios.slumber.common.analytics

data class SkipOnboardingEvent(
    val screenName: String,
    val screenOrder: Int,
    val all: Boolean,
    override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event(
    name = "skipOnboarding",
    platforms = platforms,
    extras = mapOf(
        "screenName" to screenName,
        "screenOrder" to screenOrder,
        "all" to all,
    )
)
