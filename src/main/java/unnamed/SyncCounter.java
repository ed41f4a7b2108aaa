/*
 * Only increment takes the object's lock; the four public fields are accessed directly.
 */
package unnamed;

public final class SyncCounter {
    public int attempts;
    public boolean closed;
    public int count;
    public int limit;

    public final synchronized void increment() {
        this.count = this.count + 1;
    }
}
