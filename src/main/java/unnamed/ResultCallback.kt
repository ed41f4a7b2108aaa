package unnamed

import androidx.activity.result.ActivityResultCallback
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer

/**
 * The answer to the notifications permission request: on a grant, the playing sound's notification is
 * posted again, as MainActivity.onResume does after the notification settings.
 */
class ResultCallback : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        if (result && BedtimeFanPlayer.instance?.isAudioPlaying() == true) BedtimeFanPlayer.instance?.updateNotification(true, false)
    }
}
