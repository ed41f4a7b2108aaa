package unnamed

internal class DeferredRunController : BaseRunController() {

  var jobHolder: JobHolder? = null

  override fun onStop() {
    super.onStop()
    // Cancelled on stop and offered a rerun on start. A null holder skips both.
    jobHolder?.cancel()
  }

  override fun onStart() {
    super.onStart()
    jobHolder?.maybeRun()
  }

  suspend fun runSuspend() {
  }
}
