package unnamed

import android.app.Application
import studios.slumber.common.tools.PlayerNotificationsSnackbarVisibilityCoordinator

/**
 * Makes the lazies of [viewModel] by [kind]: 0 the source of the user properties, 1 the
 * preferences, 2 the player-notifications snackbar state, 3 its notifications permission check.
 */
class AppStartInitializer(private val viewModel: AppStartViewModel, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> UserPropertiesSource(viewModel.getApplication<Application>(), viewModel.`preferencesLazy$delegate`.value as AppPreferences)
        1 -> AppPreferences(viewModel.getApplication<Application>())
        2 -> PlayerNotificationsSnackbarVisibilityCoordinator(
            viewModel.getApplication<Application>(), "bedtimeFanAudioServiceChannelId",
            "com.evdanor.bedtimefan.preference_file_key", "playerNotificationsSnackbarDisplaysKey",
        )
        else -> viewModel.snackbarVisibilityCoordinator.notificationsPermissionValidator
    }
}
