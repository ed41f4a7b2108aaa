/*
 * Forwards media-button key presses to the shared player: pause stops playback and play starts it.
 * The intent is ignored unless it is a media-button action carrying a key event, and the key event
 * is read with the typed getter on API 33+ or the deprecated one below. If no player instance
 * exists, nothing happens, and every key code other than pause or play is dropped.
 */
package com.evdanor.bedtimefan.presentation.notification

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import studios.slumber.common.Logger
import androidx.media.session.MediaButtonReceiver as BroadcastReceiverBase

class SoundControlReceiver : BroadcastReceiverBase() {
  override fun onReceive(
    context: Context,
    intent: Intent?
  ) {
    if (intent == null || intent.action != Intent.ACTION_MEDIA_BUTTON ||
      intent.extras == null || !intent.extras!!.containsKey(Intent.EXTRA_KEY_EVENT)
    ) {
      return
    }

    val event =
      if (Build.VERSION.SDK_INT >= 33) {
        intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)
      } else {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)!!
      }

    // Without a live player there is nothing to control, so the press is dropped before the key
    // code is checked.
    val instance = BedtimeFanPlayer.instance ?: return

    if (event != null) {
      when (event.keyCode) {
        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
          Logger.leaveTrace("Media stopped from notification", context = context)
          instance.stop()
        }
        KeyEvent.KEYCODE_MEDIA_PLAY -> {
          Logger.leaveTrace("Media played from notification", context = context)
          instance.play()
        }
        else -> return
      }
    }
  }
}
