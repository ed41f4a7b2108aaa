/*
 * Runs one debug action per click on a feature-testing screen, with the action chosen by an
 * integer kind fixed at construction. Kinds 0 to 17 expect the clicked View. They open date
 * pickers or dialogs, request an in-app review, log a test error, copy or clear stored bytes, or
 * change preferences and write the result into the screen's binding labels. Any other kind treats
 * its argument as a set of acquired items and lists them in a label.
 */
package unnamed

import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.evdanor.bedtimefan.presentation.develop.FeatureTestingActivity
import java.util.Calendar
import kotlin.collections.joinToString
import studios.slumber.common.Logger
import studios.slumber.common.extensions.launchDefault
import studios.slumber.common.extensions.requestInAppReview

/**
 * Click and update handlers of [FeatureTestingActivity]; [kind] selects the action.
 */
class FeatureTestingClickHandler(
    private val activity: FeatureTestingActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Every View branch casts its argument first, so a null or non-View argument throws
     * ClassCastException before any action runs.
     */
    override fun invoke(p1: Any?) {
        val it = p1

        when (kind) {
            0 -> {
                it as View
                // Each date picker opens on today's date from a fresh Calendar. Kinds 0, 2, 7 and
                // 8 differ only in the DateSelectListener kind they pass (1, 3, 2 and 0), so
                // handler and listener numbers do not match.
                with(Calendar.getInstance()) {
                    DatePickerDialog(
                        activity,
                        android.R.style.Theme_Material_Light_Dialog_Alert,
                        DateSelectListener(activity, 1),
                        this.get(Calendar.YEAR),
                        this.get(Calendar.MONTH),
                        this.get(Calendar.DAY_OF_MONTH)
                    ).show()
                }
            }
            1 -> {
                it as View
                Logger.logError(Throwable("Test Log"), activity)
            }
            2 -> {
                it as View
                with(Calendar.getInstance()) {
                    DatePickerDialog(
                        activity,
                        android.R.style.Theme_Material_Light_Dialog_Alert,
                        DateSelectListener(activity, 3),
                        this.get(Calendar.YEAR),
                        this.get(Calendar.MONTH),
                        this.get(Calendar.DAY_OF_MONTH)
                    ).show()
                }
            }
            3 -> {
                it as View
                // Reads the stored rule index, using 0 when the key is absent, and adds one.
                val current = activity.preferenceStore.preferences.getInt("metReviewPromptCriteriaIndexKey", 0) + 1
                // Wraps past 3, so the index cycles 0, 1, 2, 3: a stored 3 gives current 4, which
                // resets to 0.
                val index = if (current > 3) 0 else current
                activity.preferenceStore.setReviewPromptCriteriaIndex(index)

                // The label shows the computed index, not a value read back from preferences.
                with(activity.binding as FeatureTestingBinding) {
                    currentRuleText.text = "Current Rule (index): $index"
                }
            }

            4 -> {
                it as View

                // Passes the inverse of the stored do-not-show flag as the show value. With the
                // key absent it reads false, so the first tap passes true.
                activity.preferenceStore
                    .setShowBatteryOptimizer(
                        !activity.preferenceStore.preferences.getBoolean("doNotShowBatteryOptimizerAlertKey", false)
                    )

                // The label re-reads and negates the key after the setter, rather than reusing the
                // value passed in.
                with(activity.binding as FeatureTestingBinding) {
                    showBatteryOptimizerText.text = "Show BatteryOptimizer: ${!activity.preferenceStore.preferences
                        .getBoolean("doNotShowBatteryOptimizerAlertKey", false)
                    }"
                }
            }
            5 -> {
                it as View

                // Stores a fixed delay of 1440 whatever the current value is, which is why the
                // label says tap to reset.
                activity.preferenceStore.setBatteryOptimizerDelay(1440)
                with(activity.binding as FeatureTestingBinding) {
                    // Re-reads the delay with the same 1440 default, so an absent key also shows
                    // 1440.
                    delayBatteryOptimizerText.text = "Delay BatteryOptimizer (tap to reset): ${activity.preferenceStore
                        .preferences.getLong("lastBatteryOptimizerAlertDelayKey", 1440L)}"
                }
            }
            6 -> {
                it as View
                // Runs in the activity's lifecycleScope, so the task is cancelled if the activity
                // is destroyed first.
                activity.lifecycleScope.launchDefault(ResetTask(activity, null, 10))
            }
            7 -> {
                it as View
                with(Calendar.getInstance()) {
                    DatePickerDialog(
                        activity,
                        android.R.style.Theme_Material_Light_Dialog_Alert,
                        DateSelectListener(activity, 2),
                        this.get(Calendar.YEAR),
                        this.get(Calendar.MONTH),
                        this.get(Calendar.DAY_OF_MONTH)
                    ).show()
                }
            }
            8 -> {
                it as View
                with(Calendar.getInstance()) {
                    DatePickerDialog(
                        activity,
                        android.R.style.Theme_Material_Light_Dialog_Alert,
                        DateSelectListener(activity, 0),
                        this.get(Calendar.YEAR),
                        this.get(Calendar.MONTH),
                        this.get(Calendar.DAY_OF_MONTH)
                    ).show()
                }
            }

            9 -> {
                it as View

                // Each dialog uses its class name as the fragment tag.
                val fragment = TestDialogFragment()
                fragment.show(activity.supportFragmentManager, TestDialogFragment::class.java.name)
            }
            10 -> {
                it as View
                val fragment = InfoDialog()
                fragment.show(activity.supportFragmentManager, InfoDialog::class.java.name)
            }
            11 -> {
                it as View
                val fragment = AboutDialogFragment()
                fragment.show(activity.supportFragmentManager, AboutDialogFragment::class.java.name)
            }
            12 -> {
                it as View
                activity.requestInAppReview {}
            }
            13 -> {
                it as View
                activity.storeBlockStoreBytes(false)
            }
            14 -> {
                it as View
                activity.storeBlockStoreBytes(true)
            }
            15 -> {
                it as View
                // The dump is taken before clearing, so the label shows the bytes stored before
                // this tap, next to the expected NULL.
                val backupBytes = activity.preferenceStore.blockStoreDump()
                activity.preferenceStore.setBlockStoreBytes(null)
                with(activity.binding as FeatureTestingBinding) {
                    blockStoreText.text = "BlockStore: $backupBytes\nPreferences: NULL\nExpected: NULL"
                    Toast.makeText(
                        activity,
                        "Reload the app to apply the changes",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            16 -> {
                it as View
                // Copies the same dump that kind 15 displays, as plain text labelled "text".
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("text", activity.preferenceStore.blockStoreDump())
                clipboard.setPrimaryClip(clipData)
                Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show()
            }
            17 -> {
                it as View
                activity.finish()
            }
            else -> {
                // Every kind outside 0 to 17 is an update callback, so the argument must be a Set;
                // a null or any other type throws.
                it as Set<*>
                with(activity.binding as FeatureTestingBinding) {
                    // Joins the items' strings one per line with a trailing comma. For example, a
                    // set of "a" and "b" gives "Acquired Items:\na,\nb".
                    acquiredItemsText.text = "Acquired Items:\n${
                        it.joinToString(
                            separator = ",\n",
                            transform = { item -> item.toString() },
                        )
                    }"
                }
            }
        }
    }


}
