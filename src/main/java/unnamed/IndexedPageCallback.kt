package unnamed

import androidx.viewpager2.widget.ViewPager2

/** Page changes of the home pager, by index: 2 selects the page's bottom menu item. */
class IndexedPageCallback(private val index: Int, private val fragment: HomeFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        HomeFragment.setSelectedTab(fragment, HomePagerAdapter.pageIds[position])
    }
}
