/*
 * One click listener class serves several views: actionId picks the behaviour, and first and
 * second are cast to whatever that action expects. A mismatched pairing fails with a
 * ClassCastException only when the view is clicked.
 */
package unnamed

import android.view.View
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption
import com.google.android.material.textview.MaterialTextView
import studios.slumber.common.Logger

class MultiTypeClickListener(
    private val actionId: Int,
    private val first: Any?,
    private val second: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                Logger.leaveTrace(
                    "Tap to not show the battery optimization dialog again",
                    context = (first as MaterialTextView).context
                )
                (second as AboutDialogFragment).prefs.value.setDoNotShowBatteryOptimizerAlert(true)
                second.dismissAllowingStateLoss()
            }

            1 -> {
                (first as (Event2) -> Unit).invoke(second as Event2)
            }

            2 -> {
                with(first as OptionSelector) { onSelected(second as OnboardingSelectionOption) }
            }

            // Action 3 always passes false with the item, while action 4 passes only the item.
            3 -> {
                (first as (SettingsItem, Boolean) -> Unit).invoke(second as SettingsItem, false)
            }

            4 -> {
                (first as (SettingsItem) -> Unit).invoke(second as SettingsItem)
            }

            else -> {
                (first as ClickCounter).run {
                    (second as View.OnClickListener).onClick(view)
                    // Any unlisted id forwards the click to the wrapped listener first and only
                    // then records one click on the counter.
                    record(1)
                }
            }
        }
    }
}
