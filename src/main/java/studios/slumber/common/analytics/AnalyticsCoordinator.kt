package studios.slumber.common.analytics

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import studios.slumber.common.extensions.launchIO

/**
 * The object is its own coroutine scope, so delayed events run under its supervisor job, where
 * one failing event does not cancel the others.
 */
object AnalyticsCoordinator : CoroutineScope {

  override val coroutineContext: CoroutineContext = SupervisorJob()

  private val delayedEventJobs = ConcurrentHashMap<String, Job>()

  @JvmField
  var executors: MutableList<AnalyticsExecutorInterface> =
    CopyOnWriteArrayList(listOf(FirebaseAnalyticsExecutor))

  @JvmField
  var delayDurationMs = 10000L

  fun logEvent(event: Event, canDelayEvent: Boolean = false) {
    if (canDelayEvent) {

      // A newer event with the same name cancels the pending one, so only the latest is logged after the delay
      val eventName = event.name
      // Cancelling the pending job before its delay ends means its event is never logged.
      delayedEventJobs[eventName]?.cancel()

      val newJob = launchIO {
        delay(delayDurationMs)

        // The executor list is read when the delay ends, so executors added or removed during the
        // wait are applied.
        executors.forEach { it.logEvent(event) }
      }

      newJob.invokeOnCompletion { delayedEventJobs.remove(eventName, newJob) }

      delayedEventJobs[eventName] = newJob
    } else
      executors.forEach { it.logEvent(event) }
  }

  /** The delayed job of [event] ended, however it ended: its name is free again. */
  fun clearDelayedJob(event: Event, cause: Throwable?) = delayedEventJobs.remove(event.name)

  fun addExecutor(executor: AnalyticsExecutorInterface) {
    executors.add(executor)
  }

  fun removeExecutor(executor: AnalyticsExecutorInterface) {
    executors.remove(executor)
  }

  fun updateDurationDelay(delayDurationMs: Long) {
    this.delayDurationMs = delayDurationMs
  }
}
