/*
 * Base for view callbacks; attach does nothing unless overridden, while reset and progress must be
 * implemented.
 */
package unnamed;

import android.view.View;

public abstract class ViewStateListener {
   public void onViewAttached(View view) {
   }

   public abstract void onViewReset(View view);

   public abstract void onViewProgress(View view, int state);
}
