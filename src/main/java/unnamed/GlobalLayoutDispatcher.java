/*
 * Acts as the global-layout listener for four kinds of popup, chosen by the kind passed along with
 * the target. On each layout pass it shows again a popup whose anchor is still on screen and
 * dismisses one whose anchor has gone, so open popups follow layout changes. Kind 0 runs once and
 * then unregisters itself; the other kinds stay registered.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Iterator;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 0 expects an AppCompatSpinner target, 1 a DropdownPopup, 2 a CascadingMenuPopup, and any
     * other value a StandardMenuPopup. A target of another type fails with ClassCastException.
     */
    public final int kind;
    public final Object target;

    public GlobalLayoutDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                AppCompatSpinner spinner = (AppCompatSpinner) target;
                if (!spinner.getInternalPopup().isShowing()) {
                    spinner.mPopup.show(spinner.getTextDirection(), spinner.getTextAlignment());
                }
                ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                break;
            case 1:
                DropdownPopup dropdownPopup = (DropdownPopup) target;
                View spinnerView = dropdownPopup.spinner;
                // getGlobalVisibleRect returns false when no part of the spinner is visible, and
                // the dropdown is then dismissed. Otherwise its width is recomputed before show,
                // so the dropdown tracks the spinner's current size.
                if (!spinnerView.isAttachedToWindow() || !spinnerView.getGlobalVisibleRect(dropdownPopup.visibleRect)) {
                    dropdownPopup.dismiss();
                    break;
                } else {
                    dropdownPopup.computeContentWidth();
                    dropdownPopup.show();
                    break;
                }
            case 2:
                CascadingMenuPopup cascadingPopup = (CascadingMenuPopup) target;
                ArrayList showingMenus = cascadingPopup.showingMenus;
                // Only the first menu's modal flag is checked. A hidden or missing anchor
                // dismisses the whole cascade, while a visible one shows every menu window again.
                if (cascadingPopup.isShowing() && showingMenus.size() > 0 && !((CascadingMenuInfo) showingMenus.get(0)).window.modal) {
                    View view = cascadingPopup.shownAnchorView;
                    if (view != null && view.isShown()) {
                        Iterator it = showingMenus.iterator();
                        while (it.hasNext()) {
                            ((CascadingMenuInfo) it.next()).window.show();
                        }
                    } else {
                        cascadingPopup.dismiss();
                    }
                }
                break;
            default:
                StandardMenuPopup standardPopup = (StandardMenuPopup) target;
                MenuPopupWindow menuWindow = standardPopup.popup;
                if (standardPopup.isShowing() && !menuWindow.modal) {
                    View view2 = standardPopup.shownAnchorView;
                    if (view2 != null && view2.isShown()) {
                        menuWindow.show();
                    } else {
                        standardPopup.dismiss();
                    }
                }
                break;
        }
    }
}
