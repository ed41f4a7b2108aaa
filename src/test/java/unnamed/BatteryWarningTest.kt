/*
 * Shows AboutDialogFragment as the battery warning and checks the state it stores. Showing it
 * records a timestamp, and tapping its Do not show again text sets the opt-out flag and dismisses
 * the dialog.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textview.MaterialTextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryWarningTest {
    /**
     * Searches the view tree depth first for the MaterialTextView whose text is Do not show again,
     * and returns null if there is none.
     */
    private fun View.doNotShowAgain(): MaterialTextView? =
        (this as? MaterialTextView)?.takeIf { it.text.toString() == "Do not show again" } ?: (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).doNotShowAgain() }
        }

    @Test
    fun warningRecordsWhenItShowsAndIsNotShownAgainOnceAsked() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val prefs = AppPreferences(activity).prefs
        val warning = AboutDialogFragment()
        warning.show(activity.supportFragmentManager, "battery")
        // Idling the main looper runs the pending fragment transaction, so the dialog is shown and
        // its timestamp written.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getLong("lastBatteryOptimizerAlertTimestampKey", -1L) > 0)

        // The text is looked up in the dialog's own window, whose decor view holds the dialog's
        // views.
        warning.requireDialog().window!!.decorView.doNotShowAgain()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getBoolean("doNotShowBatteryOptimizerAlertKey", false))
        assertFalse(warning.isAdded)
    }
}
