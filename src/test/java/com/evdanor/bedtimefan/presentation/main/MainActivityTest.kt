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
import unnamed.OnboardingFragment2
import unnamed.WelcomeStepFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INTERNET, ACCESS_NETWORK_STATE)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun MainActivity.screen() =
        binding.root.getFragment<NavHostFragment>().childFragmentManager.primaryNavigationFragment

    @Test
    fun firstLaunchShowsTheOnboardingsFirstStepWithNothingBought() {
        val activity = start()

        val host = activity.screen() as OnboardingFragment2
        assertTrue(host.childFragmentManager.fragments.single() is WelcomeStepFragment)
        assertFalse(CommonGlobal.hasFullAccess)
    }
}
