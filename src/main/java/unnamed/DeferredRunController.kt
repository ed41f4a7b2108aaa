/*
 * LiveData that cancels its jobHolder when it goes inactive and calls maybeRun when it becomes
 * active; both steps are skipped while jobHolder is unset.
 */
package unnamed

import androidx.lifecycle.MediatorLiveData

internal class DeferredRunController : MediatorLiveData<Any?>() {

  var jobHolder: JobHolder? = null

  override fun onInactive() {
    super.onInactive()
    jobHolder?.cancel()
  }

  override fun onActive() {
    super.onActive()
    jobHolder?.maybeRun()
  }

  suspend fun runSuspend() {
  }
}
