/*
 * Removes every queued sound with the given itemId under the queue mutex, then notifies listeners
 * on the main thread. coroutineScope waits for that notification, so it has finished by the time
 * this returns.
 */
package com.midetec.sgplayerandroid

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Removes all instances of a sound anywhere in the queue
 */
internal suspend fun MideTecPlayer.removeAllOfSoundFromQueue(
  itemId: Long,
  onComplete: () -> Unit = {}
): Job = coroutineScope {
  queuedSoundsMutex.withLock {
    queuedSounds.removeAll { it.itemId == itemId }
  }
  // The mutex is already released here, so listeners can touch the queue without deadlocking.
  launch(Dispatchers.Main.immediate) {
    notifyRemovedFromQueue(onComplete)
  }
}
