/*
 * Runs the caller's completion callback, then calls every removed-from-queue listener, logging a
 * listener's exception with its key so the remaining listeners still run.
 */
package com.midetec.sgplayerandroid

import android.util.Log

internal fun MideTecPlayer.notifyRemovedFromQueue(onComplete: () -> Unit) {
  onComplete()
  removedFromQueueListeners.forEach { (key, value) ->
    try {
      value()
    } catch (e: Exception) {
      Log.e("MideTecPlayer", """$key listener: ${e.cause}, ${e.message}""")
    }
  }
}
