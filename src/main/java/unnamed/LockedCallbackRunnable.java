/*
 * Runs owner.flush while holding owner.lock, so flush never overlaps other code synchronized on
 * that lock object. Both variants do the same work; variant 0 just goes through runLocked.
 */
package unnamed;

public final class LockedCallbackRunnable implements Runnable {
    public final int variant;
    public final LockOwner owner;

    public LockedCallbackRunnable(LockOwner lockOwner, int i) {
        this.variant = i;
        this.owner = lockOwner;
    }

    private final void runLocked() {
        LockOwner lockOwner = this.owner;
        synchronized (lockOwner.lock) {
            lockOwner.flush();
        }
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                runLocked();
                return;
            default:
                LockOwner lockOwner = this.owner;
                synchronized (lockOwner.lock) {
                    lockOwner.flush();
                }
                return;
        }
    }
}
