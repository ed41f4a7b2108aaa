/*
 * Generates back-stack pop records for a FragmentManager from an optional name and id, first
 * offering an unspecified pop to the child manager of the manager's stored fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class PopBackStackOp implements OpGenerator {
    public final FragmentManager fragmentManager;
    public final String name;
    public final int id;

    public PopBackStackOp(FragmentManager fragmentManager, String str, int i) {
        this.fragmentManager = fragmentManager;
        name = str;
        id = i;
    }

    @Override
    public final boolean generateOps(ArrayList records, ArrayList isRecordPop) {
        Fragment fragment = fragmentManager.z;
        // The primary navigation fragment's child manager gets the first chance to pop.
        if (fragment != null && id < 0 && name == null &&
                fragment.getChildFragmentManager().S(-1, 0)) {
            // An unspecified pop (negative id and null name) for which the child call returns true
            // adds no records at this level.
            return false;
        }
        return fragmentManager.T(records, isRecordPop, name, id, 1);
    }
}
