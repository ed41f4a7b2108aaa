package unnamed;

import android.view.Menu;
import android.view.Window;

/**
 * The activity state DelegateHolder's menu callbacks read: whether it has an action bar, its
 * window, whether it is destroyed and its menu panels (AppCompat keeps its own delegate
 * package-private).
 */
public class ActivityDelegate {
    public boolean hasActionBar;
    public Window window;
    public boolean destroyed;
    public PanelState[] panels;

    /** Tells the window callback that the panel's menu closed, unless the activity is destroyed. */
    public void callOnPanelClosed(int featureId, PanelState panel, Menu menu) {
        Window.Callback callback = window.getCallback();
        if (callback != null && !destroyed) {
            callback.onPanelClosed(featureId, menu != null ? menu : panel.menu);
        }
    }

    /** Closes the panel; when asked, the window callback hears of it. */
    public void closePanel(PanelState panel, boolean doCallback) {
        if (doCallback) {
            callOnPanelClosed(panel.featureId, panel, null);
        }
    }
}
