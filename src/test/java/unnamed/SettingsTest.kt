/*
 * Robolectric tests of the settings page on the home screen. Each test finds a row by its
 * formatted title, clicks it, and judges the result by what is stored in preferences, the toasts
 * and dialogs shown, or the intent started. settings() starts a BedtimeFanPlayer service before
 * launching the app, so a setting can reach a running player. The last test instead launches the
 * app several times to check which dialog each launch shows.
 */
package unnamed

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so AppPreferences is built on first use, on this test's Application.
     */
    private val prefs by lazy { AppPreferences(app) }
    /**
     * Null until settings() starts the service, which the launch-only test never calls; release()
     * then skips it.
     */
    private var player: BedtimeFanPlayer? = null

    @After
    fun release() {
        player?.releasePlayer()
    }

    @Before
    fun laterLaunch() = resetViewModelFactory()

    /** A later launch with the player running, on the home screen's settings page. */
    private fun settings(): SettingsFragment {
        player = Robolectric.buildService(BedtimeFanPlayer::class.java).create().get()
        val home = launchHome().home
        home.requireBinding.bottomNavigation.selectedItemId = R.id.navigation_settings
        idle()
        return home.childFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
    }

    /**
     * A title missing from the list gives index -1, and the !! on the view holder then fails the
     * test.
     */
    private fun SettingsFragment.row(title: Int, vararg args: Any): View {
        val list = requireBinding.rvSettings
        val text = getString(title, *args)
        val index = (list.adapter as SettingsAdapter).currentList.indexOfFirst { it is SettingsItem && it.title == text }
        // Scrolling and then idling binds a view holder for a row that starts off-screen.
        list.scrollToPosition(index)
        idle()
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * Reads and consumes the next activity started from the fragment's activity.
     */
    private fun SettingsFragment.started(): Intent = shadowOf(requireActivity()).nextStartedActivity

    @Test
    fun togglesAreStoredAndBackgroundAudioReachesTheRunningPlayer() {
        val settings = settings()
        settings.row(R.string.SETTINGS_ROW_BACKGROUND_AUDIO).performClick()
        idle()
        // One click both stores the toggle and sets the running player's field.
        assertTrue(prefs.prefs.getBoolean("backgroundAudioEnabledKey", false))
        assertTrue(player!!.backgroundAudioEnabled)
        settings.row(R.string.SETTINGS_ROW_ANIMATIONS).performClick()
        // The animations toggle defaults to on, so one click stores false; no toast appears while
        // system animations are on.
        assertFalse(prefs.prefs.getBoolean("animationEnabledKey", true))
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun withSystemAnimationsOffTheAnimationsToggleAndItsBadgeSayWhy() {
        // An animator duration scale of zero means the system has animations turned off.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val settings = settings()
        val message = settings.getString(R.string.SETTINGS_ANIMATIONS_DISABLED)
        settings.row(R.string.SETTINGS_ROW_ANIMATIONS).performClick()
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        settings.row(R.string.SETTINGS_ROW_ANIMATIONS).findViewById<View>(R.id.settingsBadge)!!.performClick()
        // The badge click shows the same message a second time.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(message, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theUpgradeRowOpensThePaywallAndNoOtherUpgradeButtonShows() {
        val settings = settings()
        // The header's upgrade button stays hidden, so the settings row is the way to the paywall.
        assertEquals(View.GONE, settings.requireBinding.upgradeButton.visibility)
        settings.row(R.string.SG_UPGRADE_TO_PREMIUM).performClick()
        idle()
        assertTrue(settings.parentFragmentManager.fragments.any { it is UpgradeDialog })
    }

    @Test
    fun rateRowOpensTheStoreListingWithTheReviewReferrer() {
        val settings = settings()
        settings.row(R.string.SG_RATE_APP, settings.getString(R.string.SG_APP_NAME_BTF)).performClick()
        // %3D is the URL-encoded '=', so the referrer reads utm_source=BedtimeFanRate.
        assertEquals("market://details?id=com.evdanor.bedtimefan&referrer=utm_source%3DBedtimeFanRate", settings.started().dataString)
    }

    @Test
    fun emailRowOpensAMailToSupport() {
        val settings = settings()
        settings.row(R.string.SETTINGS_EMAIL_US).performClick()
        val mail = settings.started()
        // ACTION_SENDTO with a bare mailto: data; the support address is the only entry in
        // EXTRA_EMAIL.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(settings.getString(R.string.SUPPORT_EMAIL_ADDRESS), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun restoreRowShowsProgressThenReportsTheStoresAnswer() {
        val settings = settings()
        settings.row(R.string.SG_SETTINGS_ROW_RESTORE_PURCHASE).performClick()
        // The flag is set on click, before the store answers.
        assertTrue(settings.settingsViewModel.restoreInProgress.value)
        // Ten rounds of 100 ms of looper time and 50 ms of real sleep let the store's answer
        // arrive and be posted.
        repeat(10) {
            idle(100)
            Thread.sleep(50)
        }
        val answer = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)!!
        assertEquals("The device or user is not allowed to make the purchase.", answer.text.toString())
        assertFalse(settings.settingsViewModel.restoreInProgress.value)
    }

    @Test
    fun batteryWarningShowsOnALaunchFiveDaysAfterInstallWhileTheSystemOptimisesTheAppThenTheDailyPaywall() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        val day = 86_400_000L
        // 6 × 86,400,000 ms puts the install six days back, past the five days, and a nag
        // timestamp of now holds off the daily paywall.
        prefs.prefs.edit().putLong("installDateKey", System.currentTimeMillis() - 6 * day).commit()
        prefs.setLastNagScreenTimestamp(System.currentTimeMillis())
        fun launchShows() = launchHome().home.parentFragmentManager.fragments.filter { it is AboutDialogFragment || it is UpgradeDialog }
        // The first launch shows the battery warning while the app is still optimised; the launch
        // after it shows neither dialog.
        assertTrue(launchShows().single() is AboutDialogFragment)
        assertEquals(emptyList<Any>(), launchShows())

        // Once the app is exempt from battery optimisation and the last nag is two days old, a
        // launch shows the daily paywall instead.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        prefs.setLastNagScreenTimestamp(System.currentTimeMillis() - 2 * day)
        assertTrue(launchShows().single() is UpgradeDialog)
    }
}
