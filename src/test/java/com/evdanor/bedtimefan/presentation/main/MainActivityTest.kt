/*
 * Starts the main activity under Robolectric and checks which screen its navigation host shows. A
 * first launch shows the onboarding host holding only its welcome step, with no full access. Once
 * the onboarding flag is stored, home shows a four-item bottom menu.
 */
package com.evdanor.bedtimefan.presentation.main

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.INTERNET
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.evdanor.bedtimefan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import studios.slumber.common.CommonGlobal
import unnamed.AppPreferences
import unnamed.HomeFragment
import unnamed.OnboardingFragment2
import unnamed.WelcomeStepFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Grants the install-time permissions, runs the activity through setup to resumed, then drains
     * the main looper so posted navigation is done before any assertion.
     */
    private fun start(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INTERNET, ACCESS_NETWORK_STATE)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The fragment the navigation host currently shows as its primary one.
     */
    private fun MainActivity.screen() =
        binding.root.getFragment<NavHostFragment>().childFragmentManager.primaryNavigationFragment

    @Test
    fun firstLaunchShowsTheOnboardingsFirstStepWithNothingBought() {
        val activity = start()

        val host = activity.screen() as OnboardingFragment2
        assertTrue(host.childFragmentManager.fragments.single() is WelcomeStepFragment)
        assertFalse(CommonGlobal.hasFullAccess)
    }

    @Test
    fun laterLaunchShowsHomeWithTheFreeMenuWhileNothingIsBought() {
        // Stored before start, so the activity finds the flag when it is created.
        AppPreferences(RuntimeEnvironment.getApplication()).setHasOnboardingDisplayed(true)
        val activity = start()

        val home = activity.screen() as HomeFragment
        val menu = home.requireBinding.bottomNavigation.menu
        assertEquals(
            listOf(R.id.navigation_sounds, R.id.navigation_player, R.id.navigation_premium, R.id.navigation_settings),
            (0 until menu.size()).map { menu.getItem(it).itemId },
        )
    }
}
