/*
 * Declares a release operation and holds two shared LockHandle instances, readLock and writeLock,
 * created when the class loads.
 */
package unnamed;

public abstract class LockPair {
    public static final LockHandle readLock = new LockHandle();
    public static final LockHandle writeLock = new LockHandle();

    public abstract void release();
}
