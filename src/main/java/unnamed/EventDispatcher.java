/*
 * Posts decoder counters and track formats to a handler, wrapping each in a runnable that carries
 * this dispatcher. The kind picks which runnable dispatch uses, and a null handler turns every
 * post into a no-op.
 */
package unnamed;

import android.os.Handler;

public final class EventDispatcher {
    public final Handler handler;
    public final PlaybackListener listener;
    public final int kind;

    public EventDispatcher(Handler handler, PlaybackListener listener, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                if (listener != null) {
                    // Dereferences the handler, so a non-null listener with a null handler fails
                    // here with NullPointerException.
                    handler.getClass();
                } else {
                    // Without a listener the handler is dropped, so later posts do nothing.
                    handler = null;
                }
                this.handler = handler;
                this.listener = listener;
                break;
            default:
                this.handler = handler;
                this.listener = listener;
                break;
        }
    }

    private final void postEvent(DecoderStats counters) {
        // Empty block acts as a memory barrier so the counters are up to date.
        synchronized (counters) {
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new DispatchRunnable(7, this, counters));
        }
    }

    public final void dispatch(DecoderStats counters) {
        // Kind 0 posts through DispatchRunnable, and every other kind posts through
        // ListenerRunnable.
        switch (kind) {
            case 0:
                postEvent(counters);
                return;
            default:
                synchronized (counters) {
                }
                Handler handler = this.handler;
                if (handler != null) {
                    handler.post(new ListenerRunnable(23, this, counters));
                }
                return;
        }
    }

    public void publish(TrackFormat format) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new ListenerRunnable(22, this, format));
        }
    }
}
