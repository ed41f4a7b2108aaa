package unnamed

import android.view.View

/**
 * Keeps the pages clear of what the home screen lays over their bottom, by kind: 0 the player
 * panel, 1 the notifications prompt. The pager's bottom padding follows the overlay's height.
 */
class HomeLayoutListener(private val fragment: HomeFragment, private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val pager = fragment.requireBinding.viewPager
        val overlay = v.parent as View
        pager.setPadding(pager.paddingLeft, pager.paddingTop, pager.paddingRight, overlay.height)
    }
}
