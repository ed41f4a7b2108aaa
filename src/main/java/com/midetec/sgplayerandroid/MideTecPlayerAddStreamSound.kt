package com.midetec.sgplayerandroid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Starts playback after a stream sound has been added
internal fun MideTecPlayer.playAddedStreamSound(scope: CoroutineScope): Job = scope.launch {
    // Launched on the given scope, so the caller gets a Job to wait on or cancel.
    play()
}
