/*
 * Drives the home screen after the onboarding through launchHome, optionally with a
 * BedtimeFanPlayer service built first. It checks the play and pause banner, the notification
 * permission prompt, the premium and alert dialogs, the timer control and the rules that pick the
 * home alert. Tests change the player state through BedtimeFanPlayer's static helpers and then
 * idle so the screen catches up. release frees the player and clears the full access flag after
 * each test.
 */
package unnamed

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification
import android.app.NotificationManager
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.presentation.main.MainActivity
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import studios.slumber.common.CommonGlobal

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs by lazy { AppPreferences(app) }
    /**
     * Set only when a test asks for the player; left null otherwise, so release skips it.
     */
    private var player: BedtimeFanPlayer? = null
    /**
     * Kept so a test can pause and resume the launched activity.
     */
    private lateinit var activity: ActivityController<MainActivity>

    @After
    fun release() {
        player?.releasePlayer()
        CommonGlobal.hasFullAccess = false
    }

    /** A launch after the onboarding, with the player service running when [withPlayer]. */
    private fun home(withPlayer: Boolean = false): HomeFragment {
        // The service is created before the launch, so it is already running when the home screen
        // starts.
        if (withPlayer) player = Robolectric.buildService(BedtimeFanPlayer::class.java).create().get()
        activity = launchHome()
        return activity.home
    }

    /** [home] with the player running Box Fan Low. */
    private fun homePlayingBoxFan(): HomeFragment {
        val home = home(withPlayer = true)
        // Puts the Box Fan at low speed into PLAY; the idle lets that state reach the screen.
        BedtimeFanPlayer.updateSoundEffect(player!!, CricketsSound.BOX_FAN, FanSpeed.SPEED_LOW, PlayState.PLAY)
        idle()
        return home
    }

    /**
     * All fragments of the manager that holds home, which is where its dialogs are added.
     */
    private fun HomeFragment.dialogs() = parentFragmentManager.fragments

    @Test
    fun playPauseInTheAppTogglesTheRunningPlayer() {
        val home = homePlayingBoxFan()
        val panel = home.requireBinding.upsellBanner
        // While a sound plays, the banner is shown with the pause icon fully opaque.
        assertEquals(View.VISIBLE, panel.layout.visibility)
        assertEquals(1f, home.requireBinding.playerControls.pauseIcon.alpha)

        panel.button.performClick()
        idle()
        // One tap pauses the running fan and makes the play icon opaque.
        assertEquals(PlayState.PAUSE, player!!.state.value.soundEffectState)
        assertEquals(1f, home.requireBinding.playerControls.playIcon.alpha)

        // Unpaid, an ad comes first; offline there is none and the fan plays again at once.
        Thread.sleep(801) // taps closer than 800 ms count once
        panel.button.performClick()
        idle()
        assertEquals(PlayState.PLAY, player!!.state.value.soundEffectState)
    }

    @Test
    fun aLockedPausedTrackAsksForItsPaywallInsteadOfPlaying() {
        val home = home(withPlayer = true)
        BedtimeFanPlayer.updateMusic(player!!, MusicType.DEEP_SLEEP, PlayState.PAUSE, false, false)
        idle()

        // With a locked track paused, the tap adds the music paywall, and the music stays paused.
        home.requireBinding.upsellBanner.button.performClick()
        idle()
        assertTrue(home.dialogs().any { it is MusicPaywallDialog })
        assertEquals(PlayState.PAUSE, player!!.state.value.musicState)
    }

    @Test
    fun notificationPromptShowsWhileThePermissionIsMissingAndGoesOnceGranted() {
        val home = homePlayingBoxFan()
        val prompt = home.requireBinding.permissionPrompt
        assertEquals(View.VISIBLE, prompt.root.visibility)

        // Without POST_NOTIFICATIONS granted, the tap requests exactly that permission and hides
        // the prompt.
        prompt.enableButton.performClick()
        idle()
        val request = shadowOf(home.requireActivity()).lastRequestedPermission
        assertEquals(listOf(POST_NOTIFICATIONS), request.requestedPermissions.toList())
        assertEquals(View.GONE, prompt.root.visibility)

        // The grant posts the playing sound's notification again, with its Pause action.
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // Clearing first makes the lookup below see only a notification posted after the grant.
        notifications.cancelAll()
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // Delivers a result of 0, PERMISSION_GRANTED, for the same request code and permissions.
        home.requireActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        // The playing sound's notification uses id 101.
        val posted = shadowOf(notifications).getNotification(101)
        assertEquals("Box Fan Low", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.notification_pause), posted.actions.single().title)
        // A fresh home launch keeps the prompt hidden once the permission is held.
        assertEquals(View.GONE, home().requireBinding.permissionPrompt.root.visibility)
    }

    @Test
    fun withTheAppsNotificationsOffThePromptOpensTheirSettingsAndResumingRefreshesTheNotification() {
        // Here the permission is granted but the app's notifications are turned off, so the prompt
        // must open the app's notification settings instead of requesting the permission.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        shadowOf(notifications).setNotificationsEnabled(false)
        val home = homePlayingBoxFan()

        home.requireBinding.permissionPrompt.enableButton.performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(home.requireActivity()).nextStartedActivity.action)
        shadowOf(notifications).setNotificationsEnabled(true)
        notifications.cancelAll()
        // After notifications are turned back on, a pause and resume must post exactly one
        // notification again.
        activity.pause().resume()
        assertEquals(1, shadowOf(notifications).allNotifications.size)
    }

    @Test
    fun thePremiumItemAndTheDailyPaywallOpenThePaywallAndTheBatteryAlertItsWarning() {
        val home = home()
        // Selecting the premium tab opens the upgrade paywall and moves the selection back to
        // sounds.
        home.requireBinding.bottomNavigation.selectedItemId = R.id.navigation_premium
        idle()
        assertTrue(home.dialogs().any { it is UpgradeDialog })
        assertEquals(R.id.navigation_sounds, home.requireBinding.bottomNavigation.selectedItemId)

        // Setting the effects view model's alert state directly drives the dialogs the home screen
        // shows.
        val alerts = home.effectsViewModel.value as EffectsViewModel
        alerts.alertData.value.update(PaywallEvent.PAYWALL)
        idle()
        // The paywall event adds a second UpgradeDialog next to the one from the tab, records the
        // nag time and resets the event to NONE.
        assertEquals(2, home.dialogs().count { it is UpgradeDialog })
        assertTrue(alerts.preferences.prefs.getLong("lastNagScreenTimestampKey", 0L) > 0L)
        assertEquals(PaywallEvent.NONE, alerts.alertData.value.current())

        alerts.alertData.value.update(PaywallEvent.BATTERY_ALERT)
        idle()
        assertTrue(home.dialogs().any { it is AboutDialogFragment })
    }

    @Test
    fun theTimerControlShowsTheTimeLeftAndOpensTheTimerDialog() {
        val home = home(withPlayer = true)
        val timer = home.requireBinding.actionTimerTextView
        assertEquals(app.getString(R.string.TIMER_SET), timer.text)

        // Stores a 30 minute timer, 30 times 60,000 ms, or 1,800,000 ms.
        prefs.prefs.edit().putLong("timerDurationValueKey", 30 * 60000L).commit()
        player!!.startTimer(true)
        // Idling one minute leaves 29 minutes, so the label reads 29:0 followed by the seconds.
        idle(60_000)
        assertTrue(timer.text.startsWith("29:0"))

        timer.performClick()
        idle()
        assertTrue(home.dialogs().any { it is TimerDialogFragment })
    }

    /** CoroutineTask kind 2: which alert the home screen gets, by the rules it checks. */
    @Test
    fun theAlertCheckPicksTheBatteryWarningThenTheDailyPaywall() {
        val checker = BatteryAlertChecker(app)
        val manager = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        // Each check resets the alert to NONE, runs the kind 2 task to completion and returns the
        // alert the task set.
        fun check(): PaywallEvent {
            checker.alertData.value.update(PaywallEvent.NONE)
            // The task is run as a suspend lambda on a CoroutineScope, and runBlocking waits for
            // it to end.
            @Suppress("UNCHECKED_CAST")
            runBlocking { (CoroutineTask(checker, manager, null, 2) as suspend CoroutineScope.() -> Unit).invoke(this) }
            return checker.alertData.value.current()
        }
        // One day in milliseconds.
        val day = 86_400_000L
        prefs.setHasOnboardingDisplayed(true)
        // Four days after install and half a day since the last nag: no alert.
        prefs.prefs.edit().putLong("installDateKey", System.currentTimeMillis() - 4 * day).commit()
        prefs.setLastNagScreenTimestamp(System.currentTimeMillis() - day / 2)
        assertEquals(PaywallEvent.NONE, check())

        // A full day since the last nag brings the daily paywall, but no longer once full access
        // is set.
        prefs.setLastNagScreenTimestamp(System.currentTimeMillis() - day)
        assertEquals(PaywallEvent.PAYWALL, check())
        CommonGlobal.hasFullAccess = true
        assertEquals(PaywallEvent.NONE, check())

        // Five days after install, the battery warning comes even with full access, and it stops
        // once its own timestamp is set to now.
        prefs.prefs.edit().putLong("installDateKey", System.currentTimeMillis() - 5 * day).commit()
        assertEquals(PaywallEvent.BATTERY_ALERT, check())
        prefs.setLastBatteryOptimizerAlertTimestamp(System.currentTimeMillis())
        assertEquals(PaywallEvent.NONE, check())
    }
}
