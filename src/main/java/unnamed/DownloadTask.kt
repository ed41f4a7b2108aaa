package unnamed

import kotlinx.coroutines.Job

/**
 * The background download that MideTecPlayer.downloadTrackInBackground hands back: a coroutine
 * Job of the extending player, like the player's other background work, to wait on or cancel.
 */
typealias DownloadTask = Job
