/*
 * Records an onboarding answer; its three values become extras under AnalyticsEventProperty keys,
 * and the Firebase executor later sends screenOrder as a string.
 */
package studios.slumber.common.analytics

data class AnswerOnboardingQuestionEvent(
  val screenName: String,
  val screenOrder: Int,
  val answer: String,
  override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event(
  name = AnalyticsEventName.answerOnboardingQuestion, platforms = platforms,
  extras = mapOf(
    AnalyticsEventProperty.screenName to screenName,
    AnalyticsEventProperty.screenOrder to screenOrder,
    AnalyticsEventProperty.answer to answer
  )
)
