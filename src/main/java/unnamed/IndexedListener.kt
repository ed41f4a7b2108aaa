package unnamed

import android.view.MenuItem
import com.evdanor.bedtimefan.R
import com.google.android.material.navigation.NavigationBarView

/**
 * Bottom menu selections of the home screen, by index: 26 turns the pager to the item's page. The
 * free menu's premium item has no page: it opens the paywall and stays unselected.
 */
class IndexedListener(private val index: Int, private val fragment: HomeFragment) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.navigation_premium) {
            UpgradeDialog().show(fragment.parentFragmentManager, UpgradeDialog::class.java.name)
            return false
        }
        val page = HomePagerAdapter.pageIds.indexOf(item.itemId)
        if (page < 0) return false
        fragment.setCurrentPage(page)
        return true
    }
}
