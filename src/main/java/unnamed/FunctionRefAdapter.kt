/*
 * Sends calls from code that expects a two-argument function to several unrelated targets. One
 * adapter class uses its integer id, in invoke, to pick the work: test a serial descriptor
 * element, answer a settings option tap, check whether one Kotlin type is a strict subtype of
 * another, or test two types for equality. The bound receiver holds the state each branch needs,
 * and each branch casts it to the type it expects. The settings branch routes a tapped option by
 * its icon resource to toggles, stored preferences, store pages, web pages, dialogs and system
 * screens, and returns whether the tap was handled. Callers must pair each id with a matching
 * receiver and argument types, or the casts throw.
 */
package unnamed

import android.content.Intent
import com.google.android.ump.UserMessagingPlatform
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.presentation.develop.FeatureTestingActivity
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import com.midetec.sgplayerandroid.MideTecPlayer
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.reflect.jvm.internal.impl.types.KotlinType as KotlinTypeRef
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeChecker as TypeEqualityChecker
import kotlin.reflect.jvm.internal.impl.types.checker.TypeIntersector as TypeComparison
import kotlinx.serialization.descriptors.SerialDescriptor as FieldDescriptor
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.extensions.areSystemAnimationsEnabled
import studios.slumber.common.extensions.openNotificationsSettings
import studios.slumber.common.extensions.openPlayStore
import studios.slumber.common.extensions.openPlayStoreSubscription
import studios.slumber.common.extensions.sendUserFeedback
import studios.slumber.common.extensions.shareText
import studios.slumber.common.model.UIErrorMessage
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import studios.slumber.common.tools.PlayStoreReferrer
import studios.slumber.common.tools.valueWithReviewSuffix

/**
 * A two-argument bound function reference whose receiver depends on the id: an
 * OptionalElementTracker for 0, a SettingsFragment for 1, a TypeComparison for 2, and a
 * TypeEqualityChecker for any other id.
 */
class FunctionRefAdapter : FunctionReferenceImpl, Function2<Any?, Any?, Any?> {

    /**
     * Picks the branch invoke runs. In the first constructor it also picks the reflection
     * metadata.
     */
    val id: Int

    /**
     * Derives the owner, name and JVM signature from the id. Id 3 describes equalTypes on the type
     * equality checker, and every other id describes the settings option callback. Arity is fixed
     * at 2 and flags at 0. This metadata does not change which branch invoke takes, which depends
     * on id alone.
     */
    constructor(id: Int, receiver: Any?) : super(
        2,
        receiver,
        when (id) {
            3 -> TypeEqualityChecker::class.java
            else -> SettingsFragment::class.java
        },
        when (id) {
            3 -> "equalTypes"
            else -> "onOptionSelectedCallback"
        },
        when (id) {
            3 -> "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z"
            else -> "onOptionSelectedCallback(Lcom/evdanor/bedtimefan/presentation/settings/SettingsOption\$Item;Z)Z"
        },
        0
    ) {
        this.id = id
    }

    /**
     * Lets the caller supply all reflection metadata directly, so the described function and the
     * id are set independently.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        id: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.id = id
    }

    /**
     * Each branch casts its arguments without checks, so arguments of the wrong type throw
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Boolean = when (id) {
        0 -> {
            val descriptor = p1 as FieldDescriptor
            val index = (p2 as Number).toInt()
            val tracker = receiver as OptionalElementTracker
            // An element counts as an unmarked null when it is required yet its own descriptor is
            // nullable. For example, a non-optional element at index 2 of a nullable type gives
            // true. The result is both stored on the tracker and returned.
            val unmarkedNull = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
            tracker.lastWasUnmarkedNull = unmarkedNull
            unmarkedNull
        }
        1 -> onOptionSelected(p1 as SettingsItem, p2 as Boolean)
        2 -> {
            val first = p1 as KotlinTypeRef
            val second = p2 as KotlinTypeRef
            // This cast only checks the receiver's type. The comparison below uses the default
            // checker, not the receiver.
            receiver as TypeComparison
            val checker = KotlinTypeChecker.DEFAULT
            // Strict subtype: first is a subtype of second but not the other way round
            checker.isSubtypeOf(first, second) && !checker.isSubtypeOf(second, first)
        }
        else -> (receiver as TypeEqualityChecker).equalTypes(p1 as KotlinTypeRef, p2 as KotlinTypeRef)
    }

    /**
     * Routes by the item's icon resource. Returns false only when the animation toggle shows the
     * system-animations toast, or when autoplay is tapped without full access. Every other icon,
     * unknown ones included, returns true even if the action could not run, such as when the
     * fragment has no activity.
     */
    private fun onOptionSelected(item: SettingsItem, enabled: Boolean): Boolean {
        val fragment = receiver as SettingsFragment
        var handled = false
        var toast: UIErrorMessage.Toast? = null
        when (item.iconRes) {
            R.drawable.ic_animations -> {
                val viewModel = fragment.settingsViewModel
                val repository = viewModel.animationSettings
                val context = repository.context
                val animationState = repository.animationEnabled
                // Retries compareAndSet until the shared state holds the new value, so a
                // concurrent write cannot make the update quietly fail. The cast throws if the
                // state holds anything but a Boolean.
                do {
                    val current = animationState.value
                    current as Boolean
                } while (!animationState.compareAndSet(current, enabled))
                // Stored like the other toggles, under the key the start's user properties read.
                repository.preferences.prefs.edit().putBoolean("animationEnabledKey", enabled).commit()
                Logger.updateUserProperties(context, mapOf(Pair("animationEnabled", enabled.toString())))
                val enabledPair = Pair("enabled", enabled.toString())
                Logger.leaveTrace(
                    "The animation configuration changed",
                    mapOf(enabledPair, Pair("systemEnabled", context.areSystemAnimationsEnabled().toString())),
                    context
                )
                // Reads the same settings object again and re-syncs its system-animation state
                // with the device's current setting, so a change made outside the app is picked up
                // on this tap.
                val systemRepository = viewModel.animationSettings
                val systemAnimationsEnabled = systemRepository.context.areSystemAnimationsEnabled()
                val systemState = systemRepository.systemAnimationsEnabled
                do {
                    val current = systemState.value
                    current as Boolean
                } while (!systemState.compareAndSet(current, systemAnimationsEnabled))
                // Tell the user when the system itself has animations turned off
                if (!systemAnimationsEnabled) {
                    // The toast comes from the view model and may be null. In that case nothing is
                    // shown and the tap counts as handled, while a shown toast leaves handled
                    // false.
                    toast = viewModel.animationsDisabledToast.value as UIErrorMessage.Toast?
                }
                if (toast != null) {
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached.
                    toast.display(fragment.requireContext())
                } else {
                    handled = true
                }
            }
            R.drawable.ic_cached_vertical -> {
                // Raises the restore-in-progress flag before starting the restore, passing the
                // fragment itself to the purchase view model.
                fragment.settingsViewModel.setRestoreInProgress(true)
                fragment.purchaseViewModel.restorePurchases(fragment)
                handled = true
            }
            // Developer feature testing entry
            2131165394 -> {
                fragment.startActivity(Intent(fragment.context, FeatureTestingActivity::class.java))
                handled = true
            }
            R.drawable.ic_email -> {
                val activity = fragment.activity
                if (activity != null) {
                    // The cast throws unless the feedback state already holds a FeedbackInfo. Its
                    // summary is passed to sendUserFeedback along with the fixed build
                    // identifiers, the support address and the subject.
                    val info = (fragment.settingsViewModel.feedbackInfo.value as FeedbackInfo).summary()
                    val subject = fragment.getString(R.string.SUPPORT_EMAIL_SUBJECT)
                    val address = fragment.getString(R.string.SUPPORT_EMAIL_ADDRESS)
                    activity.sendUserFeedback(info, "2.16.1", 262, address, subject)
                }
                handled = true
            }
            R.drawable.ic_headphones -> {
                // Does nothing when the fragment is detached, because activity is then null, yet
                // the tap still counts as handled.
                fragment.activity?.openPlayStore(
                    "fm.slumber.sleep.meditation.stories",
                    PlayStoreReferrer.SLUMBER.value
                )
                handled = true
            }
            R.drawable.ic_moon_zzz -> {
                fragment.activity?.openPlayStore(
                    "com.kitefaster.whitenoise",
                    PlayStoreReferrer.DSS.value
                )
                handled = true
            }
            R.drawable.ic_play_circle -> {
                val viewModel = fragment.settingsViewModel
                // Requires full access; otherwise offer the upgrade
                if (!CommonGlobal.hasFullAccess) {
                    // Without full access only the dialog is shown, and handled stays false.
                    UpgradeDialog().show(fragment.parentFragmentManager, UpgradeDialog::class.java.name)
                } else {
                    // With full access the autoplay choice is handed to the settings object.
                    viewModel.animationSettings.setAutoplayEnabled(enabled)
                    handled = true
                }
            }
            R.drawable.ic_privacy_policy -> {
                fragment.openWebLink(fragment.getString(R.string.bedtime_fan_privacy_policy_url))
                handled = true
            }
            R.drawable.ic_rate -> {
                // Opens this app's own store page, with the review suffix appended to its referrer
                // value.
                fragment.activity?.openPlayStore(
                    "com.evdanor.bedtimefan",
                    PlayStoreReferrer.BTF.valueWithReviewSuffix()
                )
                Logger.leaveTrace("Did tap `Rate Bedtime Fan`")
                handled = true
            }
            R.drawable.ic_sg_gdpr_option -> {
                showPrivacyOptions(fragment)
                handled = true
            }
            R.drawable.ic_share -> {
                val activity = fragment.activity
                if (activity != null) {
                    val template = fragment.getString(R.string.SHARE_BEDTIME_FAN)
                    // Fills the template's format argument with a fixed share link and passes null
                    // for shareText's other two arguments.
                    activity.shareText(String.format(template, "https://link.share.example/share"), null, null)
                }
                handled = true
            }
            R.drawable.ic_shop -> {
                // Opens the subscription page for whatever product id the global state last
                // recorded as purchased.
                fragment.activity?.openPlayStoreSubscription(CommonGlobal.purchasedProductId)
                handled = true
            }
            R.drawable.ic_speaker -> {
                val repository = fragment.settingsViewModel.animationSettings
                val context = repository.context
                // Unlike the animation toggle, this one stores the preference before it updates
                // the in-memory state. commit writes synchronously.
                val editor = repository.preferences.prefs.edit()
                editor.putBoolean("backgroundAudioEnabledKey", enabled)
                editor.commit()
                val audioState = repository.backgroundAudioEnabled
                do {
                    val current = audioState.value
                    current as Boolean
                } while (!audioState.compareAndSet(current, enabled))
                Logger.updateUserProperties(context, mapOf(Pair("backgroundAudioEnabled", enabled.toString())))
                Logger.leaveTrace(
                    "The background audio configuration changed",
                    mapOf(Pair("enabled", enabled.toString())),
                    context
                )
                // The player may not exist yet. In that case only the stored and in-memory
                // settings change.
                val player: MideTecPlayer? = BedtimeFanPlayer.instance
                player?.backgroundAudioEnabled = enabled
                handled = true
            }
            R.drawable.ic_terms_conditions -> {
                fragment.openWebLink(fragment.getString(R.string.bedtime_fan_terms_url))
                handled = true
            }
            R.drawable.ic_upgrade_premium -> {
                UpgradeDialog().show(fragment.parentFragmentManager, UpgradeDialog::class.java.name)
                handled = true
            }
            R.drawable.notifications -> {
                // The flag is set before leaving for system settings, and it is set even when the
                // activity is null and settings never open.
                fragment.accountViewModel.awaitingNotificationPermission = true
                fragment.activity?.openNotificationsSettings()
                handled = true
            }
            else -> handled = true
        }
        return handled
    }

    // Shows the consent privacy options form; the platform reports failures to the listener on
    // the main thread
    private fun showPrivacyOptions(fragment: SettingsFragment) {
        // requireActivity throws IllegalStateException when the fragment is detached, so this
        // works only while the settings screen is attached.
        val billingViewModel = fragment.billingViewModel
        val activity = fragment.requireActivity()
        UserMessagingPlatform.showPrivacyOptionsForm(activity, PrivacyOptionsDismissListener(billingViewModel))
    }
}
