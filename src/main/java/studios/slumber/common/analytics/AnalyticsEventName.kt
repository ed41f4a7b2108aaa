/*
 * Holds the string names that onboarding events pass as Event.name; @JvmField exposes each as a
 * plain static field.
 */
package studios.slumber.common.analytics

object AnalyticsEventName {
  @JvmField
  val viewOnboardingScreen = "viewOnboardingScreen"

  @JvmField
  val skipOnboarding = "skipOnboarding"

  @JvmField
  val answerOnboardingQuestion = "answerOnboardingQuestion"

  @JvmField
  val startOnboarding = "startOnboarding"

  @JvmField
  val finishOnboarding = "finishOnboarding"
}
