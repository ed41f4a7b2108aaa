/*
 * Bundles many unrelated single-argument callbacks into one Function1 object, with the branch
 * picked by the kind number fixed at construction. Each branch casts target, and usually the
 * argument, to its own types. It then either calls into that object or builds a new value from it.
 * Branches that only cause side effects return Unit. The others return whatever the called code
 * yields, so the result type depends entirely on kind.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.StorageConnection
import androidx.datastore.core.createMultiProcessCoordinator
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.evdanor.bedtimefan.R
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.midetec.sgplayerandroid.MideTecPlayer
import java.io.File
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlinx.serialization.descriptors.SerialDescriptor
import studios.slumber.common.CommonGlobal
import studios.slumber.common.CommonUtils
import studios.slumber.common.Logger
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.extensions.areSystemAnimationsEnabled
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] is the captured receiver.
 */
class LambdaAdapter(
    val kind: Int,
    val target: Any,
) : Function1<Any?, Any?> {

    /**
     * Builds a kind 12 adapter: only the completion target is stored, and later calls complete it
     * with null.
     */
    constructor(target: CompletionTarget, source: CompletionSource) : this(12, target)

    /**
     * Dispatches on kind; a target or argument of the wrong type for the chosen branch fails with
     * ClassCastException before any work is done.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Returns a fixed placeholder when the element is the captured target itself, so a
            // target that contains itself does not recurse; a null element renders as "null".
            0 -> if (p1 === target) "(this Collection)" else p1.toString()
            1 -> {
                val v = target as RouteHost
                val p0 = p1 as RouteEntry
                // Applies the entry together with the last element of routes, cast to String.
                v.applyRoute(p0, v.routes.last() as String)
                Unit
            }
            2 -> {
                // The throwable may be null, and is passed through unchanged together with the
                // captured Event.
                val p0 = p1 as Throwable?
                AnalyticsCoordinator.clearDelayedJob(
                    target as Event,
                    p0
                )
            }
            // Completion handler: a non-null failure is first recorded as an IoErrorState, and the
            // connection is closed in both cases.
            3 -> {
                val v = target as StoreController
                val p0 = p1 as Throwable?
                if (p0 != null) {
                    v.state.update(IoErrorState(p0))
                }
                // Checking isInitialized first means closing never creates a connection that was
                // not already opened.
                if (v.connection.isInitialized()) {
                    val a = v.connection.value as StorageConnection<*>
                    a.close()
                }
                Unit
            }
            4 -> {
                // Recovers from corruption by ignoring the exception and wrapping freshly produced
                // data, with both other StoredData fields null.
                val v = target as CorruptionHandler
                val p0 = p1 as CorruptionException
                val b = v.producer.invoke(null)
                StoredData(b, null, null)
            }
            5 -> {
                val v = target as CallbackOwner
                val p0 = p1 as CallbackArgument
                IndexedCallback(1, v, p0)
            }
            6 -> {
                // Prunes every Set-valued preference to today's formatted date, then stores how
                // many survived under countKey. Example: {a: {d1, today}, b: {d0}} leaves a =
                // {today}, removes b, and sets the count to 1. Values that are not sets, including
                // the Long count itself, are skipped.
                val v = target as UsageRecorder
                val p0 = p1 as MutablePreferences
                val c = UsageRecorder.countKey
                val d = p0.asMap() as Map<*, *>
                var b1: Long = 0
                for (entry in d.entries) {
                    if (entry.value !is Set<*>) {
                        continue
                    }
                    val key = entry.key as Preferences.Key<Any>
                    val value = entry.value as Set<*>
                    // The date is recomputed for each entry, so a run that crosses midnight can
                    // compare entries against different days.
                    val v1 = v.formatDate(System.currentTimeMillis())
                    if (!value.contains(v1)) {
                        p0.remove(key)
                        continue
                    }
                    val v2 = HashSet<Any?>(1)
                    if (!v2.add(v1)) {
                        throw IllegalArgumentException("duplicate element: $v1")
                    }
                    val b = Collections.unmodifiableSet(v2)
                    p0.set(key, b)
                    b1++
                }
                // A zero count removes the key rather than storing 0.
                if (b1 == 0L) {
                    p0.remove(c)
                } else {
                    p0.set(c, b1)
                }
                null
            }
            7 -> {
                val v = target as MigrationSource
                val p0 = p1 as Context
                val a = v.preferencesName
                // Returns a one-element migration list that reads the legacy SharedPreferences
                // file named preferencesName.
                listOf(SharedPreferencesMigration(p0, a))
            }
            8 -> {
                val v = target as ClickTarget
                val p0 = p1 as View
                (v.binding.container as ConstraintLayout).performClick()
                Unit
            }
            9 -> {
                // Handles a new user id. The id is saved and pushed to CommonUtils before the user
                // properties are built. The email is sent only after the properties are logged.
                val v = target as AppStartViewModel
                val p0 = p1 as String
                val a = v.`preferencesLazy$delegate`.value as AppPreferences
                a.setAppUserId(p0)
                CommonUtils.updateUserId(p0, false)
                val a1 = v.`userIdLazy$delegate`.value as UserPropertiesSource
                val b = Logger
                val p1 = a1.context
                val p2 = a1.preferences
                val p3 = p2.prefs
                // Every property is read with a default, so keys never written still produce a
                // string value such as "false".
                val b1 = p3.getBoolean("autoPlayEnabledKey", false)
                val s = b1.toString()
                val p4 = "autoPlayEnabled"
                val pair = kotlin.Pair(p4, s)
                val b2 = p3.getBoolean("animationEnabledKey", false)
                val s2 = b2.toString()
                val p5 = "animationEnabled"
                val pair2 = kotlin.Pair(p5, s2)
                val b3 = p3.getBoolean("backgroundAudioEnabledKey", false)
                val s3 = b3.toString()
                val p6 = "backgroundAudioEnabled"
                val pair3 = kotlin.Pair(p6, s3)
                val i = p2.numberOfLaunches
                val s4 = i.toString()
                val p7 = "numberOfLaunches"
                val pair4 = kotlin.Pair(p7, s4)
                // A missing key is reported as -1 under the lastInAppReviewPromptTimestamp name.
                val j = p3.getLong("minutesSinceInAppReviewPromptKey", -1L)
                val s5 = j.toString()
                val p8 = "lastInAppReviewPromptTimestamp"
                val pair5 = kotlin.Pair(p8, s5)
                val j2 = p3.getLong("timerDurationValueKey", 36000000L)
                val s6 = j2.toString()
                val p9 = "timerDuration"
                val pair6 = kotlin.Pair(p9, s6)
                val b5 = p3.getBoolean("premiumKey", false)
                val s7 = b5.toString()
                val p10 = "IsPremiumPref"
                val pair7 = kotlin.Pair(p10, s7)
                val i2 = p2.getLastPlayedSound()
                val s8 = i2.toString()
                val p11 = "lastPlayedSound"
                val pair8 = kotlin.Pair(p11, s8)
                val i3 = p2.getLastPlayedMusic()
                val s9 = i3.toString()
                val p12 = "lastPlayedMusic"
                val pair9 = kotlin.Pair(p12, s9)
                val f = p2.getLastPlayedSoundSpeed()
                val s10 = f.toString()
                val p13 = "lastPlayedSoundSpeed"
                val pair10 = kotlin.Pair(p13, s10)
                val b6 =  p1.areSystemAnimationsEnabled()
                val s11 = b6.toString()
                val p14 = "systemAnimationsEnabled"
                val pair11 = kotlin.Pair(p14, s11)
                val b7 = p3.getBoolean("alreadyDisplayedBatteryOptimizerAlertKey", false)
                val s12 = b7.toString()
                val p15 = "alreadyDisplayedBatteryOptimizerAlert"
                val pair12 = kotlin.Pair(p15, s12)
                // Falls back to the install date when no nag-screen timestamp was stored.
                val j5 = p3.getLong("lastNagScreenTimestampKey", p2.installDate)
                val s13 = j5.toString()
                val p16 = "lastNagScreenTimestamp"
                val pair13 = kotlin.Pair(p16, s13)
                val j6 = p3.getLong("lastBatteryOptimizerAlertDelayKey", 1440L)
                val s14 = j6.toString()
                val p17 = "lastBatteryOptimizerAlertDelay"
                val pair14 = kotlin.Pair(p17, s14)
                val b8 = p3.getBoolean("doNotShowBatteryOptimizerAlertKey", false)
                val s15 = b8.toString()
                val p18 = "doNotShowBatteryOptimizerAlert"
                val pair15 = kotlin.Pair(p18, s15)
                val b9 = p3.getBoolean("hasOnboardingDisplayedKey", false)
                val s16 = b9.toString()
                val p19 = "hasOnboardingDisplayed"
                val pair16 = kotlin.Pair(p19, s16)
                val i4 = p3.getInt("metReviewPromptCriteriaIndexKey", 0)
                val s17 = i4.toString()
                val p20 = "metReviewPromptCriteriaIndex"
                val pair17 = kotlin.Pair(p20, s17)
                val i5 = p2.numberOfPlays
                val s18 = i5.toString()
                val p21 = "numberOfPlays"
                val pair18 = kotlin.Pair(p21, s18)
                val b10 = CommonGlobal.hasFullAccess
                val s19 = b10.toString()
                val p22 = "isPremium"
                val pair19 = kotlin.Pair(p22, s19)
                val j7 = p2.installDate
                val s20 = j7.toString()
                val p23 = "firstOpenTimestamp"
                val pair20 = kotlin.Pair(p23, s20)
                // The Chromebook flag comes from a package manager system-feature check, not from
                // preferences.
                val b11 = p1.packageManager.hasSystemFeature("org.chromium.arc.device_management")
                val s21 = b11.toString()
                val p24 = "isChromebook"
                val pair21 = kotlin.Pair(p24, s21)
                // Builds an immutable map of 21 string-valued entries; keys are distinct, so none
                // overwrite another.
                val properties = mapOf(
                    pair,
                    pair2,
                    pair3,
                    pair4,
                    pair5,
                    pair6,
                    pair7,
                    pair8,
                    pair9,
                    pair10,
                    pair11,
                    pair12,
                    pair13,
                    pair14,
                    pair15,
                    pair16,
                    pair17,
                    pair18,
                    pair19,
                    pair20,
                    pair21
                )
                b.updateUserProperties(p1, properties)
                v.sendSupportEmail()
                Unit
            }
            10 -> {
                val v = target as PositionLookup
                val p0 = p1 as Int
                v.lookup(p0)
            }
            11 -> {
                val v = target as FileStoreFactory
                val p0 = p1 as File
                val d1 = v.ioContext
                // Builds a DataStore multi-process coordinator for the given file, running on the
                // factory's ioContext.
                createMultiProcessCoordinator(d1, p0)
            }
            12 -> {
                val v = target as CompletionTarget
                val p0 = p1 as Throwable?
                v.complete(null)
                Unit
            }
            13 -> {
                // The roles are reversed here: the argument is the receiver and the target is the
                // source.
                val p0 = p1 as ListReceiver
                val v = target as ListHolder
                val c = v.items as List<*>
                // Copies the list reference, so both objects share the same list.
                p0.items = c
                Unit
            }
            14 -> {
                // Shows the onboarding review text that matches the chosen goal. A null goal does
                // nothing, and an unknown goal returns before the view is touched.
                val fragment = target as MainPlayerFragment
                val goal = p1 as String?
                if (goal != null) {
                    val review: Pair<Int, Int> = when (goal) {
                        "goalMaskingNoises" -> Pair(
                            R.string.ONBOARDING_REVIEW_MASK_NOISE_MESSAGE,
                            R.string.ONBOARDING_REVIEW_MASK_NOISE_MESSAGE_HIGHLIGHT
                        )
                        "goalBetterSleep" -> Pair(
                            R.string.ONBOARDING_REVIEW_BETTER_SLEEP_MESSAGE,
                            R.string.ONBOARDING_REVIEW_BETTER_SLEEP_MESSAGE_HIGHLIGHT
                        )
                        "goalPuttingBabyToSleep" -> Pair(
                            R.string.ONBOARDING_REVIEW_BABY_MESSAGE,
                            R.string.ONBOARDING_REVIEW_BABY_MESSAGE_HIGHLIGHT
                        )
                        else -> return Unit
                    }
                    val message = fragment.getString(review.first)
                    val highlight = fragment.getString(review.second)
                    val reviewTextView = fragment.requireBinding.reviewTextView
                    val text = SpannableStringBuilder(message)
                    // The whole message is italic. SPAN_EXCLUSIVE_EXCLUSIVE means text typed at
                    // the edges is not styled.
                    text.setSpan(StyleSpan(Typeface.ITALIC), 0, message.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Only the first occurrence of the highlight is bolded. Example: in "Sleep
                    // better tonight", "better" spans 6 to 12. If the highlight is absent, the
                    // text stays italic only.
                    val highlightStart = message.indexOf(highlight)
                    if (highlightStart != -1) {
                        text.setSpan(StyleSpan(Typeface.BOLD), highlightStart, highlight.length + highlightStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    reviewTextView.setText(text)
                }
                Unit
            }
            15 -> {
                val v = target as SerialDescriptor
                val i = p1 as Int
                val a = v.getElementName(i)
                // Formats an element as "name: serialName", for example "id: kotlin.Int".
                return a + ": " + v.getElementDescriptor(i).serialName
            }
            16 -> {
                val v = target as PurchaseEventListener
                val p0 = p1 as Offerings
                v.onResult(PurchaseResult.OfferingList(p0))
                // Logs the offering keys as a comma-separated list after the result has been
                // delivered.
                Logger.logDebug { p0.all.keys.joinToString() }
            }
            17 -> {
                val v = target as Purchases
                val p0 = p1 as String
                // Passes the id string straight to Purchases as the Firebase app instance ID.
                v.setFirebaseAppInstanceID(p0)
            }
            18 -> {
                val v = target as StateHolder
                val p0 = p1 as HolderState
                v.current = p0
                Unit
            }
            19 -> {
                val v = target as Function0<*>
                // The argument is ignored; the result of the zero-argument function is returned.
                v.invoke()
            }
            20 -> {
                val v = target as SerialDescriptor
                val i = p1 as Int
                val a = v.getElementName(i)
                return a + ": " + v.getElementDescriptor(i).serialName
            }
            21 -> {
                val v = target as MideTecPlayer
                val p0 = p1 as Throwable?
                v.jobCompletionListener(p0)
            }
            22 -> {
                val v = target as AllowDialogFragment
                val p0 = p1 as Boolean?
                if (p0 == true) {
                    (v.requireBinding as AllowDialogBinding).actionButton.setText((R.string.ALLOW))
                    (v.requireBinding as AllowDialogBinding).detailsView.setVisibility(View.VISIBLE)
                } else {
                    (v.requireBinding as AllowDialogBinding).detailsView.setVisibility(View.GONE)
                    (v.requireBinding as AllowDialogBinding).actionButton.setText((R.string.SG_DONE))
                }
                Unit
            }
            23 -> {
                val v = target as Ref.ObjectRef<Any?>
                val p0 = p1 as RouteEntry
                // Writes the entry into the shared reference, so the enclosing scope can read it
                // after the callback runs.
                v.element = p0
                Unit
            }
            else -> (p1 as KTypeProjection).toString()
        }
    }
}
