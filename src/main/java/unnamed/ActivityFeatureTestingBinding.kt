/*
 * Holds the feature-testing screen's views. The inflater passes some views to the constructor. The
 * property initialisers find the other controls under the root by id when the binding is built.
 * The get-only aliases hand back constructor views under the names the screen uses. So the layout
 * must be fully inflated before construction, and every id looked up must be present in it. The
 * companion inflate passes the work to ActivityFeatureTestingBindingInflater.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.evdanor.bedtimefan.R

/**
 * Views of activity_feature_testing. The constructor takes the views that
 * [ActivityFeatureTestingBindingInflater] binds; the rest of the screen's controls are looked up
 * here, and the names the screen uses for the inflater's views point at them.
 */
class ActivityFeatureTestingBinding(
    private val rootView: FrameLayout,
    val acquiredItemsTextView: TextView,
    val alexaButton: TextView,
    val batteryOptimizationButton: TextView,
    val batteryOptimizerAlertDelayMinutesTextView: TextView,
    val clearAcquiredItemsTextView: TextView,
    val clearBlockStoreButton: TextView,
    val clearUserPreferencesButton: TextView,
    val closeImageButton: ImageButton,
    val consentStateButton: TextView,
    val createHandledCrashButton: TextView,
    val createInvalidUserIdNullPreferencesTextView: TextView,
    val createInvalidUserIdTextView: TextView,
    val createUnhandledCrashButton: TextView,
    val deviceHashIdButton: TextView,
    val euStateButton: TextView,
    val installDateButton: TextView,
    val lastBatteryOptimizerAlertTextView: TextView,
    val lastPaywallDisplayTextView: TextView,
    val lastRequestButton: TextView,
    val numberOfLaunchesAddButton: TextView,
    val numberOfLaunchesRemoveButton: TextView,
    val numberOfLaunchesText: TextView,
    val numberOfPlaysAddButton: TextView,
    val numberOfPlaysRemoveButton: TextView,
    val numberOfPlaysText: TextView,
    val paywallButton: TextView,
    val releasePlayerButton: TextView,
    val requestCurrentRuleButton: TextView,
    val resetAdsConsentButton: TextView,
    val resetOnboardingButton: TextView,
    val reviewButton: TextView,
    val rootLayout: FrameLayout,
    val showBatteryOptimizerAlertTextView: TextView,
    val userIdTextView: TextView,
) : ViewBinding {
    // The root given to ViewBinding users is the private rootView argument. rootLayout is a
    // separate parameter, and whether the two are the same view depends on what the inflater
    // passes.
    override fun getRoot(): FrameLayout = rootView

    // Each lookup runs once, during construction, in declaration order. A missing id makes
    // findViewById return null, and the !! then throws a NullPointerException, so the binding
    // cannot be built from a layout that lacks any of these ids.
    val contentContainer: LinearLayout = rootView.findViewById(R.id.contentContainer)!!
    val salesSwitcher: TextView = rootView.findViewById(R.id.salesSwitcher)!!
    val btnIncrementDailyLaunches: TextView = rootView.findViewById(R.id.btnIncrementDailyLaunches)!!
    val btnIncrementDailyPlay: TextView = rootView.findViewById(R.id.btnIncrementDailyPlay)!!
    val btnUpdateMusicPurchaseTime: TextView = rootView.findViewById(R.id.btnUpdateMusicPurchaseTime)!!
    val btnDecrementLaunchDaysBy3: TextView = rootView.findViewById(R.id.btnDecrementLaunchDaysBy3)!!
    val btnDecrementPlayDaysBy3: TextView = rootView.findViewById(R.id.btnDecrementPlayDaysBy3)!!
    val btnImitateAppUpgrade: TextView = rootView.findViewById(R.id.btnImitateAppUpgrade)!!
    val btnResetHash: TextView = rootView.findViewById(R.id.btnResetHash)!!
    val btnStoreBlockstoreId: TextView = rootView.findViewById(R.id.btnStoreBlockstoreId)!!
    val btnStoreBlockstoreIdRemoteOnly: TextView = rootView.findViewById(R.id.btnStoreBlockstoreIdRemoteOnly)!!
    val btnResetLaunchDays: TextView = rootView.findViewById(R.id.btnResetLaunchDays)!!
    val btnResetPlayDays: TextView = rootView.findViewById(R.id.btnResetPlayDays)!!
    val txtBlockstoreInfo: TextView = rootView.findViewById(R.id.txtBlockstoreInfo)!!
    val fleetServerSwitch: TextView = rootView.findViewById(R.id.fleetServerSwitch)!!
    val purchasePayment: TextView = rootView.findViewById(R.id.purchasePayment)!!
    val incrementConsentGeneration: TextView = rootView.findViewById(R.id.incrementConsentGeneration)!!
    val resetLaunchCount: TextView = rootView.findViewById(R.id.resetLaunchCount)!!
    val resetPlayCount: TextView = rootView.findViewById(R.id.resetPlayCount)!!
    // These getters keep no state. Each read returns the constructor view it names, so hashId and
    // deviceHashIdButton are the same TextView, and a change through one name shows through the
    // other.
    val hashId get() = deviceHashIdButton
    val debugState get() = euStateButton
    val consent get() = consentStateButton
    val resetConsent get() = resetAdsConsentButton
    val lastReviewRequest get() = lastRequestButton
    val installDate get() = installDateButton
    val currentRule get() = requestCurrentRuleButton
    // The count names point at the text views and the increment names at the add buttons. The
    // remove buttons have no alias and are reached only by their constructor names.
    val launchCount get() = numberOfLaunchesText
    val incrementLaunchCount get() = numberOfLaunchesAddButton
    val playCount get() = numberOfPlaysText
    val incrementPlayCount get() = numberOfPlaysAddButton
    val showBatteryOptimizerAlert get() = showBatteryOptimizerAlertTextView
    val batteryOptimizerAlertDelay get() = batteryOptimizerAlertDelayMinutesTextView
    val lastBatteryOptimizerAlert get() = lastBatteryOptimizerAlertTextView
    val lastPaywallDisplay get() = lastPaywallDisplayTextView

    companion object {
        /**
         * The inflater's result is nullable. The !! turns a null into a NullPointerException
         * instead of handing back a null binding.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFeatureTestingBinding =
            ActivityFeatureTestingBindingInflater.inflater(inflater)!!
    }
}
