/*
 * Receives media-button broadcasts and forwards them to BedtimeFanPlayer.currentPlayer. Only play,
 * pause and stop key codes are acted on. Any other key, a missing KeyEvent extra or a null current
 * player leaves playback untouched.
 */
package com.evdanor.bedtimefan.application

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.KeyEvent
import androidx.media.session.MediaButtonReceiver
import com.midetec.sgplayerandroid.MideTecPlayer

class SoundControlReceiver : MediaButtonReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if(intent != null && intent.action == Intent.ACTION_MEDIA_BUTTON) {
            Log.i("SoundControlReceiver", "onReceive")
            val player: BedtimeFanPlayer? = BedtimeFanPlayer.instance
            val currentPlayer: MideTecPlayer? = BedtimeFanPlayer.currentPlayer

            if(currentPlayer != null) {

                // The extra is read as a Parcelable and type-checked, so an absent or non-KeyEvent
                // extra falls through.
                val eventIntent: Parcelable? = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
                if(eventIntent is KeyEvent) {
                    when (eventIntent.keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            Log.i("SoundControlReceiver", "Pause")
                            currentPlayer.pause()
                        }
                        KeyEvent.KEYCODE_MEDIA_PLAY -> {
                            Log.i("SoundControlReceiver", "Play")
                            currentPlayer.play()
                        }
                        KeyEvent.KEYCODE_MEDIA_STOP -> {
                            Log.i("SoundControlReceiver", "Stop")
                            currentPlayer.stop()
                        }
                    }
                }
            }
        }
    }
}
