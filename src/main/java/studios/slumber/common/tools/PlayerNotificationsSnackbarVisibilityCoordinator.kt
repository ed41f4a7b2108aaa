/*
 * Decides whether a notification-permission snackbar should show, keeping the choice in one state
 * flow that shouldDisplaySnackbar turns into booleans. verifyVisibility can move HIDDEN to DISPLAY
 * and counts each display in shared preferences, while hide moves to FORCED_HIDDEN.
 */
package studios.slumber.common.tools

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.update
import studios.slumber.common.permission.NotificationsPermissionValidator
import unnamed.SnackbarVisibility

class PlayerNotificationsSnackbarVisibilityCoordinator(
    private val context: Context,
    private val channelId: String,
    preferencesFile: String,
    private val preferencesFieldKey: String
) {

    private val sharedPref: SharedPreferences = context.getSharedPreferences(preferencesFile, Context.MODE_PRIVATE)
    private val state: MutableStateFlow<SnackbarVisibility> by lazy { MutableStateFlow(SnackbarVisibility.HIDDEN) }

    val notificationsPermissionValidator: NotificationsPermissionValidator by lazy {
        NotificationsPermissionValidator(context)
    }

    /**
     * Emits true only for DISPLAY; HIDDEN and FORCED_HIDDEN both give false.
     */
    val shouldDisplaySnackbar by lazy { state.transform { emit(it == SnackbarVisibility.DISPLAY) } }

    /**
     * A missing key counts as 0, and commit writes synchronously so the next limit check sees the
     * new count.
     */
    private fun increaseNumberOfTimes() {
        with(sharedPref.edit()) {
            val numberOfTimes = sharedPref.getInt(preferencesFieldKey, 0)
            putInt(preferencesFieldKey, numberOfTimes + 1)
            commit()
        }
    }

    fun hide() = state.update { SnackbarVisibility.FORCED_HIDDEN }

    fun verifyVisibility(activity: Activity) {
        // Only HIDDEN is re-evaluated, so DISPLAY or FORCED_HIDDEN stays put across later calls.
        if (state.value == SnackbarVisibility.HIDDEN) {
            notificationsPermissionValidator.checkForRequiredPermissions(activity, channelId)

            // The snackbar is shown at most three times
            if (sharedPref.getInt(preferencesFieldKey, 0) < 3 && notificationsPermissionValidator.needAnyNotificationPermission()) {
                // With a stored count of 2 this stores 3, so later checks fail the limit.
                increaseNumberOfTimes()
                state.update { SnackbarVisibility.DISPLAY }
            } else {
                state.update { SnackbarVisibility.HIDDEN }
            }
        }
    }
}
