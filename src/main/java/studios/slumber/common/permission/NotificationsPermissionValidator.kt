package studios.slumber.common.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import studios.slumber.common.Logger

/**
 * Tells whether the app may show its notifications: the runtime permission (Android 13 and up),
 * the app-wide switch and the channel last checked.
 */
class NotificationsPermissionValidator(val context: Context) {

    private val notificationManager: NotificationManagerCompat by lazy { resolve(this) }

    private var channelId: String? = null

    /** Remembers the channel the app posts to and records the current state. */
    fun checkForRequiredPermissions(activity: Activity, channelId: String) {
        this.channelId = channelId
        Logger.leaveTrace(
            "Notification permissions checked",
            mapOf("inApp" to needInAppNotificationPermission(), "any" to needAnyNotificationPermission()),
            activity,
        )
    }

    /** The runtime permission is missing, so the app can ask for it itself. */
    fun needInAppNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED

    /** Anything keeps the notifications from showing: the permission, the app switch or the channel. */
    fun needAnyNotificationPermission(): Boolean =
        needInAppNotificationPermission() || !notificationManager.areNotificationsEnabled() ||
            channelId?.let { notificationManager.getNotificationChannelCompat(it) }?.importance ==
            NotificationManagerCompat.IMPORTANCE_NONE

    companion object {
        @JvmStatic
        fun resolve(validator: NotificationsPermissionValidator): NotificationManagerCompat =
            NotificationManagerCompat.from(validator.context)
    }
}
