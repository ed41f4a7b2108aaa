package unnamed

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.DialogFragment
import com.evdanor.bedtimefan.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.midetec.sgplayerandroid.ShutdownProtector
import studios.slumber.common.Logger

/**
 * The battery-optimisation warning: while the system optimises the app's battery use it may stop
 * playback. Showing it records the time; it opens the system's battery settings, or is not shown
 * again.
 */
class AboutDialogFragment : DialogFragment() {
    @JvmField
    val prefs: Lazy<AppPreferences> = lazy { TaggedThunk(1, this).invoke() as AppPreferences }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        prefs.value.setLastBatteryOptimizerAlertTimestamp(System.currentTimeMillis())
        ShutdownProtector.setBatteryOptimizationAlertDisplayed(context, true)
        Logger.leaveTrace("Battery optimization dialog shown", context = context)
        val doNotShowAgain = MaterialTextView(context).apply {
            setText(R.string.BATTERY_OPTIMIZATION_DO_NOT_SHOW)
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        doNotShowAgain.setOnClickListener(MultiTypeClickListener(0, doNotShowAgain, this))
        return MaterialAlertDialogBuilder(context)
            .setTitle(R.string.BATTERY_OPTIMIZATION_TITLE)
            .setMessage(R.string.BATTERY_OPTIMIZATION_MESSAGE)
            .setView(doNotShowAgain)
            .setPositiveButton(R.string.BATTERY_OPTIMIZATION_OPEN_SETTINGS) { _, _ ->
                startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            }
            .create()
    }
}
