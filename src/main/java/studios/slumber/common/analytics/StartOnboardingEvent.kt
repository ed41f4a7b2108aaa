/*
 * Builds a startOnboarding analytics event with empty extras for the given platforms.
 */
package studios.slumber.common.analytics

data class StartOnboardingEvent(
    override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event(
    name = "startOnboarding",
    platforms = platforms,
    extras = emptyMap(),
)
