/*
 * A one-argument function whose behaviour is chosen by kind, with payload holding the value each
 * case needs. Kind 0 adds a view's key to a collection, and kind 1 tests a file's name suffix.
 * Kind 2 cancels a future without interrupting it. Any other kind compares the ranks of two
 * threads.
 */
package unnamed

import android.view.View
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import kotlin.jvm.internal.Lambda

/**
 * One lambda class shared by several call sites; [kind] selects the behaviour.
 */
class MultiActionLambda(
    @JvmField val kind: Int,
    @JvmField val payload: Any,
) : Lambda<Any>(1), Function1<Any, Any> {

    /**
     * This builds the thread-comparing case, with the thread as payload.
     */
    constructor(order: ThreadOrder, thread: Thread) : this(3, thread)

    override fun invoke(t: Any): Any {
        when (kind) {
            0 -> {
                val entry = t as Map.Entry<*, *>
                val value = entry.value as View
                // loads the view registry before the key lookup
                val views = ViewRegistry.views
                // plus returns a new collection; the payload collection is not changed.
                return (payload as Collection<Any?>).plus(ViewKeys.keyOf(value))
            }
            1 -> return FileNameInfo.fromFile(t as File, (payload as EventStore).config).suffix == "startupcrash"
            2 -> {
                (payload as ListenableFuture<*>).cancel(false)
                return Unit
            }
        }
        // The result is negative when t ranks below the payload thread, zero when the ranks are
        // equal, and positive otherwise.
        return ThreadOrder.rankOf(t as Thread).compareTo(ThreadOrder.rankOf(payload as Thread))
    }
}
