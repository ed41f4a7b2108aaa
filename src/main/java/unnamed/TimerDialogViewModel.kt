package unnamed

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The sleep-timer dialog's model: the preferences the chosen duration is saved to, and [timerFlow], true while the
 * app may not set exact alarms (Android 12 and up), so that the timer would never fire.
 */
class TimerDialogViewModel(application: Application) : AndroidViewModel(application) {
    val context: Context = application

    val prefs = lazy { AppPreferences(application) }

    val timerFlow = MutableStateFlow(false)

    /** Reads the exact-alarm permission again, as the user may have changed it in the settings. */
    fun refresh() {
        timerFlow.value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !context.getSystemService(AlarmManager::class.java)!!.canScheduleExactAlarms()
    }
}
