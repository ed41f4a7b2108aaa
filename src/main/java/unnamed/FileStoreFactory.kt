package unnamed

import kotlin.coroutines.CoroutineContext

/** Makes the coordinator of each store file on its [ioContext] (LambdaAdapter kind 11). */
interface FileStoreFactory {
    val ioContext: CoroutineContext
}
