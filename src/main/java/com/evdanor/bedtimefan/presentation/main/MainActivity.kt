/*
 * Hosts the app's main navigation. On creation it installs the splash screen, turns on
 * edge-to-edge drawing, prepares purchases, starts and binds the player service, and observes the
 * session state to choose between the onboarding and home screens. onResume re-reads the system
 * animation setting and rechecks notification permissions, refreshing the player notification when
 * a pending permission is no longer needed. When the user leaves during onboarding,
 * onUserLeaveHint logs a skip event and marks onboarding as already displayed.
 */
package com.evdanor.bedtimefan.presentation.main

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.fragment.NavHostFragment
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.presentation.onboarding.model.CurrentStep
import com.evdanor.bedtimefan.shared.BedtimeFanApplication
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import kotlinx.coroutines.flow.update
import studios.slumber.common.Logger
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.SkipOnboardingEvent
import studios.slumber.common.binding.BindingActivity
import studios.slumber.common.extensions.areSystemAnimationsEnabled
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.ActivityMainBinding
import unnamed.ActivityScopes
import unnamed.BillingViewModel
import unnamed.LibraryViewModel
import unnamed.LiveDataConverter
import unnamed.MainState
import unnamed.MainViewModel
import unnamed.NotificationsPermissionViewModel
import unnamed.OnboardingViewModel2 as OnboardingViewModel
import unnamed.ReviewViewModel
import unnamed.OnboardingState as SettingsState
import unnamed.SettingsViewModel

class MainActivity : BindingActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {
    private val purchaseViewModel: PurchaseViewModel by viewModels { ActivityScopes.of(this) }
    private val animationSettingsViewModel: SettingsViewModel by viewModels()
    val audioViewModel: BillingViewModel by viewModels()
    private val onboardingSettingsViewModel: LibraryViewModel by viewModels()
    private val notificationsViewModel: NotificationsPermissionViewModel by viewModels()
    private val reviewViewModel: ReviewViewModel by viewModels()
    val onboardingViewModel: OnboardingViewModel by viewModels()
    private val mainViewModel: MainViewModel by viewModels()
    private val mainState: MainState by viewModels()
    private val rootView: View? by lazy { findViewById(android.R.id.content) }
    /**
     * Always returns true, so it never holds back drawing. It is added in onCreate and removed in
     * onSaveInstanceState.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener { true }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Handle the splash screen transition.
        installSplashScreen()

        // installSplashScreen has to run before super.onCreate so the splash theme is handled
        // before the activity's views are set up.
        super.onCreate(savedInstanceState)

        // Draw behind the system bars with a transparent, dark-styled status bar.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT))
        purchaseViewModel.configureIfNecessary(true)
        purchaseViewModel.loadAcquiredItems()
        mainState.isFirstLaunch = false

        rootView?.viewTreeObserver?.addOnPreDrawListener(preDrawListener)

        // Both callbacks do nothing. Binding with BIND_AUTO_CREATE ties the service to this
        // activity, and the earlier startService keeps it running after unbinding.
        val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) = Unit

            override fun onServiceDisconnected(name: ComponentName?) = Unit
        }
        Logger.leaveTrace("Player service started", context = applicationContext)
        // startService can throw, for example when a start from the background is not allowed. The
        // error is logged and onCreate carries on without the service.
        try {
            startService((application as BedtimeFanApplication).playerServiceIntent)

            bindService(
                (application as BedtimeFanApplication).playerServiceIntent,
                serviceConnection, Context.BIND_AUTO_CREATE
            )
        } catch (e: Exception) {
            Logger.logError(e, this)
        }

        // sessionState is collected while this activity is started, and chooses the screen.
        LiveDataConverter.toLiveData(mainViewModel.sessionState).observe(this) { showScreen(it) }

        // Runs only on a fresh start, so the check is skipped after recreation such as a rotation.
        if (savedInstanceState == null)
            mainState.snackbarVisibilityCoordinator.verifyVisibility(this)
    }

    override fun onResume() {
        super.onResume()
        // Check for and handle animation settings changed while the user was out of the app.
        val animationSettings = animationSettingsViewModel.animationSettings
        // Read on every resume because the system setting can change while the app is in the
        // background.
        val areSystemAnimationsEnabled = animationSettings.context.areSystemAnimationsEnabled()
        animationSettings.systemAnimationsEnabled.update { areSystemAnimationsEnabled }

        mainState.apply {
            notificationsPermissionValidator.checkForRequiredPermissions(
                this@MainActivity, "bedtimeFanAudioServiceChannelId",
            )

            // Refreshes the player notification only when a permission request was pending, no
            // notification permission is still missing, and audio is playing. The flag is cleared
            // on every resume either way.
            if (awaitingNotificationPermission &&
                !notificationsPermissionValidator.needAnyNotificationPermission() &&
                BedtimeFanPlayer.instance?.isAudioPlaying() == true
            ) {
                BedtimeFanPlayer.instance?.updateNotification(true, false)
            }

            awaitingNotificationPermission = false
        }
    }

    /**
     * The onboarding host while the onboarding runs, home once it was displayed. A new graph starts
     * at the chosen screen, so going back never returns to the other one.
     */
    private fun showScreen(state: Any?) {
        // Any state other than ONBOARDING_ALREADY_DISPLAYED, including null, selects onboarding.
        val destination =
            if (state == SettingsState.ONBOARDING_ALREADY_DISPLAYED) R.id.homeFragment else R.id.onboardingFragment
        val navController = binding.root.getFragment<NavHostFragment>().navController
        // Returning here stops a repeated emission from inflating a fresh graph and resetting the
        // back stack.
        if (navController.currentDestination?.id == destination) return
        navController.graph = navController.navInflater.inflate(R.xml.main_navigation).apply {
            setStartDestination(destination)
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        rootView?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)

        super.onSaveInstanceState(outState)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        // Runs when the user leaves the app through the home button or a similar action, and first
        // cancels any running onboarding job.
        with(onboardingViewModel) {
            isInitialized = true
            onboardingJob?.cancel()
            onboardingJob = null
            // Because with is inline, this return leaves onUserLeaveHint itself. Without a current
            // step, the event is not logged and the state below is not set.
            val step: CurrentStep = currentStepHolder.get() ?: return
            // The skip event is logged only when the step yields a screen name for the current
            // session value.
            step.getScreenName(sessionRepository.value)?.also { screenName ->
                val event = SkipOnboardingEvent(screenName, step.progress, true)
                AnalyticsCoordinator.logEvent(event)
            }
            sessionStateFlow.set(SettingsState.ONBOARDING_ALREADY_DISPLAYED)
        }
    }
}
