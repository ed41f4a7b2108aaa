package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentOp {
    public int cmd;
    public Fragment fragment;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public LifecycleState oldState;
    public LifecycleState newState;
    public boolean removed;

    public FragmentOp(Fragment fragment, int cmd) {
        this.cmd = cmd;
        this.fragment = fragment;
        this.removed = false;
        LifecycleState resumed = LifecycleState.RESUMED;
        this.newState = resumed;
        this.oldState = resumed;
    }

    public FragmentOp(int cmd, Fragment fragment, int i) {
        this.cmd = cmd;
        this.fragment = fragment;
        this.removed = true;
        LifecycleState resumed = LifecycleState.RESUMED;
        this.newState = resumed;
        this.oldState = resumed;
    }

    public FragmentOp() {
    }
}
