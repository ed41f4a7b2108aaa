package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import studios.slumber.common.permission.NotificationsPermissionValidator
import studios.slumber.common.tools.PlayerNotificationsSnackbarVisibilityCoordinator

/**
 * The activity's start state: whether this is the first launch, the player-notifications snackbar
 * and the notifications permission asked for from the home screen.
 */
class MainState(application: Application) : AndroidViewModelBase(application) {
    var isFirstLaunch = true
    var isSnackbarShown = false

    /** Set when the user was sent to grant the permission; MainActivity.onResume reads and clears it. */
    var awaitingNotificationPermission = false

    val snackbarVisibilityCoordinator by lazy {
        PlayerNotificationsSnackbarVisibilityCoordinator(
            application, "bedtimeFanAudioServiceChannelId",
            "com.evdanor.bedtimefan.preference_file_key", "playerNotificationsSnackbarDisplaysKey",
        )
    }

    val notificationsPermissionValidator: NotificationsPermissionValidator
        get() = snackbarVisibilityCoordinator.notificationsPermissionValidator

    val shouldDisplaySnackbar: LiveData<Boolean> by lazy {
        LiveDataConverter.toLiveData(snackbarVisibilityCoordinator.shouldDisplaySnackbar)
    }

    /** The same as a flow: HomeFragment checks for an alert while the snackbar displays. */
    val state = lazy { snackbarVisibilityCoordinator.shouldDisplaySnackbar }
}

/** The same state as MainActivity, HomeFragment and HomeScreenCallback name it. */
typealias NotificationsPermissionViewModel = MainState
typealias NotificationsViewModel = MainState
typealias TabViewModel = MainState
typealias AppViewModel = MainState
