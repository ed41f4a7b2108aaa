/*
 * Shows the sleep-timer dialog. It reads the saved duration from the dialog's view model
 * preferences and splits it across two pickers. The set and cancel buttons hand over to
 * TimerClickListener, which reads selectedDurationMillis. Each resume refreshes the view model's
 * exact-alarm check.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.core.view.ViewCompat.requireViewById
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.evdanor.bedtimefan.R
import studios.slumber.common.extensions.fixInitialValue

/**
 * The sleep-timer dialog: hours and minutes pickers, starting at the saved duration (10 hours by default); cancel
 * and set go to TimerClickListener. A zero duration cancels the timer.
 */
class TimerDialogFragment : DialogFragment() {
    val viewModel = viewModels<TimerDialogViewModel>()

    private lateinit var hours: NumberPicker
    private lateinit var minutes: NumberPicker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_timer, container, false)
        // Milliseconds become whole minutes. The default 36,000,000 ms gives 600 minutes, so the
        // pickers show 10 h and 0 min; 90 minutes would give 1 h and 30 min.
        val saved = viewModel.value.prefs.value.prefs.getLong("timerDurationValueKey", 36000000L) / 60000L
        hours = requireViewById<NumberPicker>(root, R.id.timerHoursPicker).apply {
            maxValue = 23
            setFormatter { getString(R.string.timer_hours, it) }
            // The picker stops at 23 hours, so a longer saved duration shows 23 hours and keeps
            // only its leftover minutes.
            value = (saved / 60).toInt().coerceAtMost(23)
            fixInitialValue(true)
        }
        minutes = requireViewById<NumberPicker>(root, R.id.timerMinutesPicker).apply {
            maxValue = 59
            setFormatter { getString(R.string.timer_minutes, it) }
            value = (saved % 60).toInt()
            fixInitialValue(true)
        }
        requireViewById<View>(root, R.id.timerCancelButton).setOnClickListener(TimerClickListener(this, 0))
        // Kind 1 applies the picked duration; kind 0 on the cancel button above dismisses it.
        requireViewById<View>(root, R.id.timerSetButton).setOnClickListener(TimerClickListener(this, 1))
        return root
    }

    override fun onResume() {
        super.onResume()
        // The exact-alarm permission is checked on every resume, which catches a change the user
        // made in system settings while away.
        viewModel.value.refresh()
    }

    /**
     * Picker values become milliseconds: 1 h 30 min gives 90 × 60,000 = 5,400,000 ms.
     */
    fun selectedDurationMillis(): Long = (hours.value * 60L + minutes.value) * 60000L
}
