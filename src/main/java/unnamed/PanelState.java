package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/** An activity's menu panel: its window feature and its menu (DelegateHolder's menu callbacks). */
public class PanelState {
    public int featureId;
    public MenuBuilder menu;
}
