/*
 * Keys for Event extras maps, used for the onboarding screen and answer values.
 */
package studios.slumber.common.analytics

object AnalyticsEventProperty {
  @JvmField
  val all = "all"


  @JvmField
  val screenName = "screenName"
  @JvmField
  val screenOrder = "screenOrder"
  @JvmField
  val answer = "answer"
}
