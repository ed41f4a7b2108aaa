/*
 * Inflates the feature-testing screen layout and turns it into an ActivityFeatureTestingBinding,
 * packaged as a one-argument function so the inflation step can be passed around as a value.
 * invoke inflates the layout without a parent, then looks up each required child view in a fixed
 * order through ViewLookup.findChildViewById, casting it to TextView or ImageButton. The first
 * lookup that comes back null ends the walk: its id is turned into a resource name for the message
 * given to ThrowHelpers.throwNullPointer, and invoke returns null. Once every lookup succeeds, the
 * binding is built from the root, cast to FrameLayout, and all the found views.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.evdanor.bedtimefan.R
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [ActivityFeatureTestingBinding.inflate]: inflates the feature testing
 * layout and binds its views, failing when a required view is missing.
 */
class ActivityFeatureTestingBindingInflater :
  FunctionReferenceImpl(
    1,
    ActivityFeatureTestingBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/evdanor/bedtimefan/databinding/ActivityFeatureTestingBinding;",
    0
  ),
  Function1<LayoutInflater, Any?> {
  /**
   * Returns either a fully populated binding or, at the first missing view, null after the failure
   * call, so a non-null result always has every view field set. Views are checked in the fixed
   * order below, so when several ids are missing only the first one in that order is named in the
   * message.
   */
  override operator fun invoke(layoutInflater: LayoutInflater): ActivityFeatureTestingBinding? {
    // A null parent with attachToRoot false leaves the root detached and turns none of the layout
    // root's layout attributes into LayoutParams here; whoever receives the binding must attach
    // its root, for example through setContentView.
    val root = layoutInflater.inflate(R.layout.activity_feature_testing, null, false)

    // Each block keeps the id in a local so the same value feeds both the lookup and, if the view
    // is missing, the resource-name lookup for the message.
    val acquiredItemsTextViewId = R.id.acquiredItemsTextView
    // The cast is to a nullable type, so a missing view stays null and reaches the check below; a
    // view that exists but is not a TextView fails the cast with ClassCastException instead of
    // taking the missing-view path.
    val acquiredItemsTextView = ViewLookup
      .findChildViewById(root, acquiredItemsTextViewId) as TextView?
    if (acquiredItemsTextView == null) {
      // The resource name is resolved only on this failure path, so a successful inflation never
      // pays for that lookup.
      val missingId = root.resources.getResourceName(acquiredItemsTextViewId)
      // For a missing acquiredItemsTextView the message ends with the resource name in the form
      // package:id/acquiredItemsTextView, naming the exact layout entry that has to be restored.
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      // Reached only if throwNullPointer comes back without throwing; it stops the method before
      // any later view is looked up or the binding is built with a null field.
      return null
    }

    val alexaButtonId = R.id.alexaButton
    // Ids named as buttons are still cast to TextView; this works for Android Button widgets
    // because Button extends TextView, so the layout may use either class for them.
    val alexaButton = ViewLookup
      .findChildViewById(root, alexaButtonId) as TextView?
    if (alexaButton == null) {
      val missingId = root.resources.getResourceName(alexaButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val batteryOptimizationButtonId = R.id.batteryOptimizationButton
    val batteryOptimizationButton = ViewLookup
      .findChildViewById(root, batteryOptimizationButtonId) as TextView?
    if (batteryOptimizationButton == null) {
      val missingId = root.resources.getResourceName(batteryOptimizationButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val batteryOptimizerAlertDelayMinutesTextViewId = R.id.batteryOptimizerAlertDelayMinutesTextView
    val batteryOptimizerAlertDelayMinutesTextView = ViewLookup
      .findChildViewById(root, batteryOptimizerAlertDelayMinutesTextViewId) as TextView?
    if (batteryOptimizerAlertDelayMinutesTextView == null) {
      val missingId = root.resources.getResourceName(batteryOptimizerAlertDelayMinutesTextViewId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val clearAcquiredItemsTextViewId = R.id.clearAcquiredItemsTextView
    val clearAcquiredItemsTextView = ViewLookup
      .findChildViewById(root, clearAcquiredItemsTextViewId) as TextView?
    if (clearAcquiredItemsTextView == null) {
      val missingId = root.resources.getResourceName(clearAcquiredItemsTextViewId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val clearBlockStoreButtonId = R.id.clearBlockStoreButton
    val clearBlockStoreButton = ViewLookup
      .findChildViewById(root, clearBlockStoreButtonId) as TextView?
    if (clearBlockStoreButton == null) {
      val missingId = root.resources.getResourceName(clearBlockStoreButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val clearUserPreferencesButtonId = R.id.clearUserPreferencesButton
    val clearUserPreferencesButton = ViewLookup
      .findChildViewById(root, clearUserPreferencesButtonId) as TextView?
    if (clearUserPreferencesButton == null) {
      val missingId = root.resources.getResourceName(clearUserPreferencesButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val closeImageButtonId = R.id.closeImageButton
    // closeImageButton is the one lookup cast to ImageButton; changing that view in the layout to
    // a plain TextView or Button would make this cast throw instead of reporting a missing view.
    val closeImageButton = ViewLookup
      .findChildViewById(root, closeImageButtonId) as ImageButton?
    if (closeImageButton == null) {
      val missingId = root.resources.getResourceName(closeImageButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val consentStateButtonId = R.id.consentStateButton
    val consentStateButton = ViewLookup
      .findChildViewById(root, consentStateButtonId) as TextView?
    if (consentStateButton == null) {
      val missingId = root.resources.getResourceName(consentStateButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    // Each found view stays in its own local until the end, because the binding is built in a
    // single constructor call only after all lookups have succeeded.
    val createHandledCrashButtonId = R.id.createHandledCrashButton
    val createHandledCrashButton = ViewLookup
      .findChildViewById(root, createHandledCrashButtonId) as TextView?
    if (createHandledCrashButton == null) {
      val missingId = root.resources.getResourceName(createHandledCrashButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val createInvalidUserIdNullPreferencesTextViewId = R.id.createInvalidUserIdNullPreferencesTextView
    val createInvalidUserIdNullPreferencesTextView = ViewLookup
      .findChildViewById(root, createInvalidUserIdNullPreferencesTextViewId) as TextView?
    if (createInvalidUserIdNullPreferencesTextView == null) {
      val missingId = root.resources.getResourceName(createInvalidUserIdNullPreferencesTextViewId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val createInvalidUserIdTextViewId = R.id.createInvalidUserIdTextView
    val createInvalidUserIdTextView = ViewLookup
      .findChildViewById(root, createInvalidUserIdTextViewId) as TextView?
    if (createInvalidUserIdTextView == null) {
      val missingId = root.resources.getResourceName(createInvalidUserIdTextViewId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val createUnhandledCrashButtonId = R.id.createUnhandledCrashButton
    val createUnhandledCrashButton = ViewLookup
      .findChildViewById(root, createUnhandledCrashButtonId) as TextView?
    if (createUnhandledCrashButton == null) {
      val missingId = root.resources.getResourceName(createUnhandledCrashButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val deviceHashIdButtonId = R.id.deviceHashIdButton
    val deviceHashIdButton = ViewLookup
      .findChildViewById(root, deviceHashIdButtonId) as TextView?
    if (deviceHashIdButton == null) {
      val missingId = root.resources.getResourceName(deviceHashIdButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val euStateButtonId = R.id.euStateButton
    val euStateButton = ViewLookup
      .findChildViewById(root, euStateButtonId) as TextView?
    if (euStateButton == null) {
      val missingId = root.resources.getResourceName(euStateButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val installDateButtonId = R.id.installDateButton
    val installDateButton = ViewLookup
      .findChildViewById(root, installDateButtonId) as TextView?
    if (installDateButton == null) {
      val missingId = root.resources.getResourceName(installDateButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val lastBatteryOptimizerAlertTextViewId = R.id.lastBatteryOptimizerAlertTextView
    val lastBatteryOptimizerAlertTextView = ViewLookup
      .findChildViewById(root, lastBatteryOptimizerAlertTextViewId) as TextView?
    if (lastBatteryOptimizerAlertTextView == null) {
      val missingId = root.resources.getResourceName(lastBatteryOptimizerAlertTextViewId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val lastPaywallDisplayTextViewId = R.id.lastPaywallDisplayTextView
    val lastPaywallDisplayTextView = ViewLookup
      .findChildViewById(root, lastPaywallDisplayTextViewId) as TextView?
    if (lastPaywallDisplayTextView == null) {
      val missingId = root.resources.getResourceName(lastPaywallDisplayTextViewId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val lastRequestButtonId = R.id.lastRequestButton
    val lastRequestButton = ViewLookup
      .findChildViewById(root, lastRequestButtonId) as TextView?
    if (lastRequestButton == null) {
      val missingId = root.resources.getResourceName(lastRequestButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val numberOfLaunchesAddButtonId = R.id.numberOfLaunchesAddButton
    // The add, remove and text views for the launch count are each required on their own; leaving
    // any one of them out of the layout fails the whole binding, not only that control.
    val numberOfLaunchesAddButton = ViewLookup
      .findChildViewById(root, numberOfLaunchesAddButtonId) as TextView?
    if (numberOfLaunchesAddButton == null) {
      val missingId = root.resources.getResourceName(numberOfLaunchesAddButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val numberOfLaunchesRemoveButtonId = R.id.numberOfLaunchesRemoveButton
    val numberOfLaunchesRemoveButton = ViewLookup
      .findChildViewById(root, numberOfLaunchesRemoveButtonId) as TextView?
    if (numberOfLaunchesRemoveButton == null) {
      val missingId = root.resources.getResourceName(numberOfLaunchesRemoveButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val numberOfLaunchesTextId = R.id.numberOfLaunchesText
    val numberOfLaunchesText = ViewLookup
      .findChildViewById(root, numberOfLaunchesTextId) as TextView?
    if (numberOfLaunchesText == null) {
      val missingId = root.resources.getResourceName(numberOfLaunchesTextId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val numberOfPlaysAddButtonId = R.id.numberOfPlaysAddButton
    val numberOfPlaysAddButton = ViewLookup
      .findChildViewById(root, numberOfPlaysAddButtonId) as TextView?
    if (numberOfPlaysAddButton == null) {
      val missingId = root.resources.getResourceName(numberOfPlaysAddButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val numberOfPlaysRemoveButtonId = R.id.numberOfPlaysRemoveButton
    val numberOfPlaysRemoveButton = ViewLookup
      .findChildViewById(root, numberOfPlaysRemoveButtonId) as TextView?
    if (numberOfPlaysRemoveButton == null) {
      val missingId = root.resources.getResourceName(numberOfPlaysRemoveButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val numberOfPlaysTextId = R.id.numberOfPlaysText
    val numberOfPlaysText = ViewLookup
      .findChildViewById(root, numberOfPlaysTextId) as TextView?
    if (numberOfPlaysText == null) {
      val missingId = root.resources.getResourceName(numberOfPlaysTextId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val paywallButtonId = R.id.paywallButton
    val paywallButton = ViewLookup
      .findChildViewById(root, paywallButtonId) as TextView?
    if (paywallButton == null) {
      val missingId = root.resources.getResourceName(paywallButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val releasePlayerButtonId = R.id.releasePlayerButton
    val releasePlayerButton = ViewLookup
      .findChildViewById(root, releasePlayerButtonId) as TextView?
    if (releasePlayerButton == null) {
      val missingId = root.resources.getResourceName(releasePlayerButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val requestCurrentRuleButtonId = R.id.requestCurrentRuleButton
    val requestCurrentRuleButton = ViewLookup
      .findChildViewById(root, requestCurrentRuleButtonId) as TextView?
    if (requestCurrentRuleButton == null) {
      val missingId = root.resources.getResourceName(requestCurrentRuleButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val resetAdsConsentButtonId = R.id.resetAdsConsentButton
    val resetAdsConsentButton = ViewLookup
      .findChildViewById(root, resetAdsConsentButtonId) as TextView?
    if (resetAdsConsentButton == null) {
      val missingId = root.resources.getResourceName(resetAdsConsentButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val resetOnboardingButtonId = R.id.resetOnboardingButton
    val resetOnboardingButton = ViewLookup
      .findChildViewById(root, resetOnboardingButtonId) as TextView?
    if (resetOnboardingButton == null) {
      val missingId = root.resources.getResourceName(resetOnboardingButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    val reviewButtonId = R.id.reviewButton
    val reviewButton = ViewLookup.findChildViewById(root, reviewButtonId) as TextView?
    if (reviewButton == null) {
      val missingId = root.resources.getResourceName(reviewButtonId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    // The root is cast here, between the reviewButton and showBatteryOptimizerAlertTextView
    // checks, so a root that is not a FrameLayout throws ClassCastException only after every
    // earlier view was found, and a missing view earlier in the order is reported first.
    val layout = root as FrameLayout

    val showBatteryOptimizerAlertTextViewId = R.id.showBatteryOptimizerAlertTextView
    val showBatteryOptimizerAlertTextView = ViewLookup
      .findChildViewById(root, showBatteryOptimizerAlertTextViewId) as TextView?
    if (showBatteryOptimizerAlertTextView == null) {
      val missingId = root.resources.getResourceName(showBatteryOptimizerAlertTextViewId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    // userIdTextView is checked last, so its absence is reported only when every other required
    // view was found and the root passed its FrameLayout cast.
    val userIdTextViewId = R.id.userIdTextView
    val userIdTextView = ViewLookup.findChildViewById(root, userIdTextViewId) as TextView?
    if (userIdTextView == null) {
      val missingId = root.resources.getResourceName(userIdTextViewId)
      ThrowHelpers.throwNullPointer("Missing required view with ID: $missingId")
      return null
    }

    // Arguments are positional and must follow the binding constructor's parameter order; most are
    // TextView, so swapping two of them would still compile and silently bind the wrong view. The
    // same FrameLayout is passed twice, first and again right after reviewButton, so both of those
    // binding fields refer to the root view.
    return ActivityFeatureTestingBinding(
      layout,
      acquiredItemsTextView,
      alexaButton,
      batteryOptimizationButton,
      batteryOptimizerAlertDelayMinutesTextView,
      clearAcquiredItemsTextView,
      clearBlockStoreButton,
      clearUserPreferencesButton,
      closeImageButton,
      consentStateButton,
      createHandledCrashButton,
      createInvalidUserIdNullPreferencesTextView,
      createInvalidUserIdTextView,
      createUnhandledCrashButton,
      deviceHashIdButton,
      euStateButton,
      installDateButton,
      lastBatteryOptimizerAlertTextView,
      lastPaywallDisplayTextView,
      lastRequestButton,
      numberOfLaunchesAddButton,
      numberOfLaunchesRemoveButton,
      numberOfLaunchesText,
      numberOfPlaysAddButton,
      numberOfPlaysRemoveButton,
      numberOfPlaysText,
      paywallButton,
      releasePlayerButton,
      requestCurrentRuleButton,
      resetAdsConsentButton,
      resetOnboardingButton,
      reviewButton,
      layout,
      showBatteryOptimizerAlertTextView,
      userIdTextView
    )
  }

  /**
   * One shared instance is enough because invoke reads only its argument and keeps no state
   * between calls.
   */
  companion object {
    @JvmField
    val inflater: ActivityFeatureTestingBindingInflater = ActivityFeatureTestingBindingInflater()
  }
}
