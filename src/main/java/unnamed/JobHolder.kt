package unnamed

/** Runs the block behind a DeferredRunController: cancelled when it goes inactive, run again when it is active. */
internal interface JobHolder {
  fun cancel()

  fun maybeRun()
}
