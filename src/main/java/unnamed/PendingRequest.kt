package unnamed

import kotlinx.coroutines.channels.ReceiveChannel

/** A request whose answer arrives on [channel] (BackgroundTask kind 9 waits for it). */
interface PendingRequest {
    val channel: ReceiveChannel<Any?>
}
