package unnamed

import android.os.CountDownTimer

/** Counts the running sleep timer down on the home screen, once a second. */
class TimerCountDown(remaining: Long, private val timer: TimerViewModel) : CountDownTimer(remaining, 1000L) {
    override fun onTick(millisUntilFinished: Long) = TimerViewModel.showRemaining(millisUntilFinished, timer)

    override fun onFinish() = TimerViewModel.showRemaining(0L, timer)
}
