package unnamed

import android.app.Application
import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import studios.slumber.common.extensions.launchMain

/**
 * The home screen's sleep-timer text. Each state of the running player's timer goes through
 * CoroutineTask (kind 9) on the main thread: the set-timer text while idle, the time left counting
 * down while running, the time left while paused.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TimerViewModel(application: Application) : AndroidViewModelBase(application) {
    @JvmField
    val context: Context = application

    @JvmField
    var countDownTimer: CountDownTimer? = null

    @JvmField
    val labelData = lazy { MutableLiveData(context.getString(R.string.TIMER_SET)) }

    /** True while the timer runs. */
    val runningData = MutableLiveData(false)

    init {
        viewModelScope.launchMain {
            val scope = this
            BedtimeFanPlayer.running.flatMapLatest { it?.timerState ?: flowOf(TimerIdle) }.collect {
                @Suppress("UNCHECKED_CAST")
                (CoroutineTask(it, this@TimerViewModel, null, 9) as suspend CoroutineScope.() -> Unit).invoke(scope)
            }
        }
    }

    companion object {
        /** Shows [remaining] ms as the timer text (h:mm:ss), rounded up to the second. */
        @JvmStatic
        fun showRemaining(remaining: Long, timer: TimerViewModel) {
            timer.labelData.value.postValue(DateUtils.formatElapsedTime((remaining + 999L) / 1000L))
        }
    }
}
