package unnamed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evdanor.bedtimefan.R

/**
 * The home pager's pages, one for each page item of the bottom menus: the library, the player (its
 * screen is not in the build yet, so that page is empty for now) and the settings.
 */
class HomePagerAdapter(fragment: HomeFragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = pageIds.size

    override fun createFragment(position: Int): Fragment = when (pageIds[position]) {
        R.id.navigation_sounds -> SessionListFragment()
        R.id.navigation_settings -> SettingsFragment()
        else -> Fragment()
    }

    companion object {
        /** The bottom menu item of each page, in page order. */
        @JvmField
        val pageIds = listOf(R.id.navigation_sounds, R.id.navigation_player, R.id.navigation_settings)
    }
}
