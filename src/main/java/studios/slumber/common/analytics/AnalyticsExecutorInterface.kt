/*
 * Base for the back ends to which AnalyticsCoordinator hands each logged Event.
 */
package studios.slumber.common.analytics

abstract class AnalyticsExecutorInterface {
  abstract fun logEvent(event: Event)
}
