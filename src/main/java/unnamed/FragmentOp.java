/*
 * Mutable record of one fragment operation: a command, its fragment, four animation values, old
 * and new lifecycle states and a removed flag.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

public final class FragmentOp {
    public int cmd;
    public Fragment fragment;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public Lifecycle.State oldState;
    public Lifecycle.State newState;
    public boolean removed;

    /**
     * Both lifecycle states start at RESUMED and removed starts false; the next constructor
     * differs only in setting removed to true.
     */
    public FragmentOp(Fragment fragment, int cmd) {
        this.cmd = cmd;
        this.fragment = fragment;
        this.removed = false;
        Lifecycle.State resumed = Lifecycle.State.RESUMED;
        this.newState = resumed;
        this.oldState = resumed;
    }

    public FragmentOp(int cmd, Fragment fragment, int i) {
        this.cmd = cmd;
        this.fragment = fragment;
        this.removed = true;
        Lifecycle.State resumed = Lifecycle.State.RESUMED;
        this.newState = resumed;
        this.oldState = resumed;
    }

    public FragmentOp() {
    }
}
