/*
 * Onboarding-finished event; its empty extras reach Firebase as an empty bundle rather than a null
 * one.
 */
package studios.slumber.common.analytics

data class FinishOnboardingEvent(
  override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event(
  name = AnalyticsEventName.finishOnboarding, platforms = platforms,
  extras = emptyMap()
)
