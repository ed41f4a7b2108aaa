/*
 * Each launch helper starts a coroutine on the Default, IO or Main dispatcher with a
 * CoroutineExceptionHandler that writes uncaught failures to Logcat and to Logger.
 */
package studios.slumber.common.extensions

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import studios.slumber.common.Logger

fun CoroutineScope.launchDefault(block: suspend CoroutineScope.() -> Unit): Job {
    val handler = CoroutineExceptionHandler { _, throwable ->
        Log.e("launchDefault", throwable.message.toString())
        Logger.logError(throwable, null)
    }
    // Handler and dispatcher are merged into one context. The handler only takes effect when this
    // coroutine is a root or a supervisor child; otherwise the exception still goes to the parent.
    return launch(handler + Dispatchers.Default, block = block)
}

fun CoroutineScope.launchIO(block: suspend CoroutineScope.() -> Unit): Job {
    val handler = CoroutineExceptionHandler { _, throwable ->
        Log.e("launchIO", throwable.message.toString())
        Logger.logError(throwable, null)
    }
    return launch(handler + Dispatchers.IO, block = block)
}

fun CoroutineScope.launchMain(block: suspend CoroutineScope.() -> Unit): Job {
    val handler = CoroutineExceptionHandler { _, throwable ->
        Log.e("launchMain", throwable.toString())
        Logger.logError(throwable, null)
    }
    return launch(handler + Dispatchers.Main, block = block)
}
