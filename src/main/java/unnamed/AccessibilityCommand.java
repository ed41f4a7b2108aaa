package unnamed;

import android.view.View;

/** An accessibility action on a view, as DelegateHolder's page-forward command performs it. */
public interface AccessibilityCommand {
    boolean perform(View view);
}
