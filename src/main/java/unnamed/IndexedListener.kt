package unnamed

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView

/**
 * Bottom menu selections of the home screen, by index: 26 turns the pager to the item's page. An
 * item without a page (the free menu's premium item) is not selected.
 */
class IndexedListener(private val index: Int, private val fragment: HomeFragment) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val page = HomePagerAdapter.pageIds.indexOf(item.itemId)
        if (page < 0) return false
        fragment.setCurrentPage(page)
        return true
    }
}
