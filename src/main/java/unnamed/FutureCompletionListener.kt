/*
 * Forwards a deferred result's completion to a CallbackToFutureAdapter completer: success sets the
 * completed value, cancellation tries to cancel the completer's delegate future, and any other
 * throwable completes it exceptionally.
 */
package unnamed

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import java.util.concurrent.CancellationException

class FutureCompletionListener(
  private val completer: Completer<Any?>,
  private val future: DeferredResult<*>
) : Function1<Throwable?, Unit> {
  operator override fun invoke(throwable: Throwable?) {
    if (throwable == null) {
      completer.set(future.completedValue())
    } else if (throwable is CancellationException) {
      completer.d = true
      val it = completer.b
      if (it != null && it.delegate.cancel(true)) {
        completer.a = null
        completer.b = null
        completer.c = null
      }
    } else {
      completer.setException(throwable)
    }
  }
}
