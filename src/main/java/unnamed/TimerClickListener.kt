/*
 * Handles the timer dialog's buttons: id 0 dismisses, and any other id applies the selected
 * duration to the shared player. When timerFlow is true it opens the exact-alarm settings screen
 * instead and leaves the dialog open. Otherwise it cancels the timer, or stores and reports the
 * duration, then arms or starts the timer and dismisses.
 */
package unnamed

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import studios.slumber.common.Logger

class TimerClickListener(
    private val dialog: TimerDialogFragment,
    private val actionId: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                dialog.dismissAllowingStateLoss()
            }

            else -> {
                with(dialog.viewModel) {
                    if (value.timerFlow.value) {
                        dialog.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
                    } else {
                        val selectedDuration = dialog.selectedDurationMillis()
                        val player = BedtimeFanPlayer.instance
                        // A zero duration cancels any running timer and skips saving. Any other
                        // duration is saved and reported before the player is touched.
                        if (selectedDuration == 0L) {
                            player?.cancelTimer()
                        } else {
                            Logger.leaveTrace("Timer defined but not started", context = value.context)
                            val prefs = value.prefs.value
                            // commit writes the preference synchronously on this thread before the
                            // user property is updated.
                            prefs.prefs.edit().putLong("timerDurationValueKey", selectedDuration).commit()
                            Logger.updateUserProperties(
                                prefs.context,
                                mapOf("timerDuration" to selectedDuration.toString())
                            )
                            val state = player?.state?.value
                            // A paused player gets a TimerRunning starting now via a
                            // compare-and-set loop that retries on concurrent updates. A playing
                            // player, or a missing state, leads to startTimer(true), and nothing
                            // happens when there is no player.
                            if (player != null && state != null && !state.isPlaying) {
                                val timerState = player.timerState
                                do {
                                    val current = timerState.value
                                } while (!timerState.compareAndSet(current, TimerRunning(System.currentTimeMillis(), selectedDuration)))
                            } else {
                                player?.startTimer(true)
                            }
                        }
                        // The dialog is dismissed after both the cancel and the start paths, but
                        // never after opening settings.
                        dialog.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }
}
