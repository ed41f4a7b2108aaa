package unnamed

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView

/** Bottom menu reselections, by index: 25 (the library page) scrolls the list back to its top. */
class ListenerAdapter(private val index: Int, private val fragment: SessionListFragment) : NavigationBarView.OnItemReselectedListener {
    override fun onNavigationItemReselected(item: MenuItem) {
        fragment.requireBinding.recyclerView.smoothScrollToPosition(0)
    }
}
