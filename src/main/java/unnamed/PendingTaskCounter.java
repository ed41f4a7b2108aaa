/*
 * Tracks outstanding work in an AtomicInteger; release lowers the count by one atomically, so
 * concurrent releases never lose an update.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class PendingTaskCounter extends TaskCounterBase {
    public static final CounterFactory fallbackFactory = new CounterFactory(3);
    public static final SharedFactory defaultFactory = new SharedFactory(18);
    public final AtomicInteger pendingCount = new AtomicInteger();

    @Override
    public final void release() {
        pendingCount.decrementAndGet();
    }
}
