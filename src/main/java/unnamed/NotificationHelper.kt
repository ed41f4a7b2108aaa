/*
 * Field initializers run before init, so both actions exist before the builder is made. The
 * channel is created before any notification can be posted on it. Callers add content and actions
 * to builder and keep the built result in notification.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.presentation.notification.SoundControlReceiver

/**
 * The player's notification on channel bedtimeFanAudioServiceChannelId: a builder whose tap opens the app, and play
 * and pause actions that send media-button key events to SoundControlReceiver. BedtimeFanPlayer sets the title,
 * picture and action, then posts [notification] under id 101.
 */
class NotificationHelper(context: Context) {
    /**
     * getSystemService with a class may return null; the !! makes construction fail at once
     * instead.
     */
    val manager: NotificationManager = context.getSystemService(NotificationManager::class.java)!!

    /**
     * Null until a caller stores a built notification.
     */
    var notification: Notification? = null

    val playAction = action(context, R.drawable.ic_notification_play, R.string.notification_play, PlaybackStateCompat.ACTION_PLAY)

    val pauseAction = action(context, R.drawable.ic_notification_pause, R.string.notification_pause, PlaybackStateCompat.ACTION_PAUSE)

    val builder: NotificationCompat.Builder

    init {
        // Channels exist only from API 26; on earlier versions the compat builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW
                )
            )
        }
        // Null when the package has no launch activity; the content intent is then null, so a tap
        // opens nothing.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // The compact view shows action index 0, the first action a caller adds.
        builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(open?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setStyle(MediaStyle().setShowActionsInCompactView(0))
    }

    /**
     * Wraps a playback action as a media-button pending intent aimed explicitly at
     * SoundControlReceiver.
     */
    private fun action(context: Context, icon: Int, title: Int, playbackAction: Long) =
        NotificationCompat.Action(
            icon, context.getString(title), MediaButtonReceiver.buildMediaButtonPendingIntent(
                context, ComponentName(context, SoundControlReceiver::class.java), playbackAction
            )
        )

    companion object {
        const val CHANNEL_ID = "bedtimeFanAudioServiceChannelId"
    }
}
