/*
 * Builds a developer screen whose buttons and labels read and overwrite the app's stored
 * preferences, so counters, timestamps, consent and hash values can be forced into chosen states
 * for testing. onCreate wires every control. Most handlers write through preferenceStore.prefs or
 * adsState.prefs with edit, and some then call one of the show methods to redraw the label they
 * affect. Labels without such a call are filled once in onCreate and change only when the screen
 * is built again. loadHashId and storeBlockStoreId share the hashId label, since storeBlockStoreId
 * ends by calling loadHashId, which reads storedHashId again.
 */
package com.evdanor.bedtimefan.presentation.develop

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.evdanor.bedtimefan.BuildConfig
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.StoreBytesData
import studios.slumber.common.binding.BindingActivity
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.extensions.updateTopAndBottomSystemBarSpaces
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.ActivityFeatureTestingBinding
import unnamed.ActivityScopes
import unnamed.AdsState
import unnamed.AppPreferences
import unnamed.ConsentManager
import unnamed.PreferenceKeys
import java.nio.ByteBuffer
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlin.math.max

/**
 * The labels are assembled from hardcoded English text and runtime values, which is what this lint
 * check flags.
 */
@SuppressLint("SetTextI18n")
class FeatureTestingActivity : BindingActivity<ActivityFeatureTestingBinding>(
    ActivityFeatureTestingBinding::inflate,
) {
    private val purchaseViewModel: PurchaseViewModel by viewModels { ActivityScopes.of(this) }
    /**
     * These helpers are lazy so each is built on first use in onCreate, after the activity is
     * attached and usable as a Context.
     */
    private val preferenceStore: AppPreferences by lazy { AppPreferences(this) }
    /**
     * Holds the value preferenceStore.prefs returned on first use. decrementPreference goes
     * through this field, while the handlers in onCreate call preferenceStore.prefs directly.
     */
    private val appPreferences: SharedPreferences by lazy { preferenceStore.prefs }
    private val blockStoreClient: ConsentManager by lazy { ConsentManager(this) }
    private val adsState: AdsState by lazy { AdsState(this) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        updateTopAndBottomSystemBarSpaces(binding.contentContainer, true, true)

        binding.salesSwitcher.setOnClickListener {
            preferenceStore.showSales = !preferenceStore.showSales
        }

        binding.btnIncrementDailyLaunches.setOnSingleClickListener { preferenceStore.incrementDailyLaunches() }
        binding.btnIncrementDailyPlay.setOnSingleClickListener { preferenceStore.incrementDailyPlays() }
        binding.btnUpdateMusicPurchaseTime.setOnSingleClickListener { preferenceStore.lastMusicPurchaseTime = 0L }
        // Launch counts are stored as Int and play counts as Long, as the reset handlers show, so
        // the literal's type here picks the matching branch in decrementPreference.
        binding.btnDecrementLaunchDaysBy3.setOnSingleClickListener {
            decrementPreference(3, PreferenceKeys.NUMBER_OF_LAUNCHES_KEY)
        }
        binding.btnDecrementPlayDaysBy3.setOnSingleClickListener {
            decrementPreference(3L, PreferenceKeys.NUMBER_OF_PLAYS_KEY)
        }
        binding.btnImitateAppUpgrade.setOnSingleClickListener {
            preferenceStore.prefs.edit {
                // Records a version one below the running build, for example 119 for version code
                // 120, so the stored version reads as older than the current one.
                putInt(PreferenceKeys.LAST_RECORDED_APP_VERSION_KEY, BuildConfig.VERSION_CODE - 1)
            }
        }
        binding.btnResetHash.setOnSingleClickListener {
            preferenceStore.prefs.edit { putString(PreferenceKeys.HASH_ID_KEY, null) }
        }
        // With true, the new id is also saved in preferences once the Block Store write succeeds.
        // With false, only Block Store is written.
        binding.btnStoreBlockstoreId.setOnSingleClickListener { storeBlockStoreId(true) }
        binding.btnStoreBlockstoreIdRemoteOnly.setOnSingleClickListener { storeBlockStoreId(false) }
        binding.btnResetLaunchDays.setOnSingleClickListener {
            preferenceStore.prefs.edit { putInt(PreferenceKeys.NUMBER_OF_LAUNCHES_KEY, 0) }
        }
        binding.btnResetPlayDays.setOnSingleClickListener {
            preferenceStore.prefs.edit { putLong(PreferenceKeys.NUMBER_OF_PLAYS_KEY, 0L) }
        }
        // This label is filled once here, and the tap handler below clears STORED_HASH_KEY without
        // redrawing it.
        binding.txtBlockstoreInfo.text = "BlockStore: ${preferenceStore.storedHashId}\n" +
                "Preferences: ${preferenceStore.storedHashId}\n" +
                "Expected: ${preferenceStore.storedHashId}"
        binding.txtBlockstoreInfo.setOnSingleClickListener {
            preferenceStore.prefs.edit { putString(PreferenceKeys.STORED_HASH_KEY, null) }
        }
        binding.fleetServerSwitch.setOnSingleClickListener {
            preferenceStore.fleetServerSwitchPressed = !preferenceStore.fleetServerSwitchPressed
        }

        // The observer runs only while the activity is at least started. A null purchase prints as
        // "null - null" because of the safe calls inside the template.
        purchaseViewModel.acquiredItems.observe(this@FeatureTestingActivity) { purchase ->
            binding.purchasePayment.text =
                "${purchase?.getTitle(this)} - ${purchase?.getPrice(this)}"
        }

        // Shows the placeholder at once, then the stored value when the background read finishes.
        loadHashId()

        binding.hashId.setOnClickListener { loadHashId() }
        // Reads the current generation, defaulting to 0 if it is missing, and writes it back plus
        // one, so 4 becomes 5. No label is refreshed afterwards.
        binding.incrementConsentGeneration.setOnClickListener {
            adsState.prefs.edit {
                putLong(
                    PreferenceKeys.CONSENT_GENERATION_KEY,
                    adsState.prefs.getLong(PreferenceKeys.CONSENT_GENERATION_KEY, 0) + 1,
                )
            }
        }

        showDebugState()

        // Writing 0 makes the following showDebugState call print "Disabled".
        binding.debugState.setOnClickListener {
            adsState.prefs.edit {
                putInt("adsGeographyState", 0)
            }
            showDebugState()
        }
        binding.consent.text = "Consent Granted: ${blockStoreClient.hasConsentForAllAdProviders()}"
        // Clears consent-related values in two stores: the generation and stored hash in
        // adsState.prefs, and the hash id and override flag in preferenceStore.prefs. The consent
        // label above keeps its old text.
        binding.resetConsent.setOnClickListener {
            adsState.prefs.edit {
                putLong(PreferenceKeys.CONSENT_GENERATION_KEY, 0)
                putString(PreferenceKeys.STORED_HASH_KEY, null)
            }
            preferenceStore.prefs.edit {
                putString(PreferenceKeys.HASH_ID_KEY, null)
                remove(PreferenceKeys.OVERRIDE_CONSENT_STATUS)
            }
        }

        showLastReviewRequest()

        // Writes -1 under the review key, then redraws the label from that key.
        binding.lastReviewRequest.setOnSingleClickListener {
            preferenceStore.prefs.edit {
                putLong("minutesSinceInAppReviewPromptKey", -1)
            }

            showLastReviewRequest()
        }

        // Show the install date of the app.
        showInstallDate()

        // Sets the install date to the current time and redraws it.
        binding.installDate.setOnSingleClickListener {
            preferenceStore.prefs.edit {
                putLong(PreferenceKeys.INSTALL_DATE_KEY, System.currentTimeMillis())
            }

            showInstallDate()
        }

        binding.currentRule.text = "Current Rule (index): " +
                preferenceStore.prefs.getInt("metReviewPromptCriteriaIndexKey", 0)
        // Resets both the rule index and the review key in two separate edits. The rule label
        // above keeps its old text until the screen is rebuilt.
        binding.currentRule.setOnSingleClickListener {
            preferenceStore.prefs.edit {
                putInt("metReviewPromptCriteriaIndexKey", 0)
            }
            preferenceStore.prefs.edit {
                putLong("minutesSinceInAppReviewPromptKey", -1)
            }
        }

        binding.launchCount.text = "Launch count: ${preferenceStore.numberOfLaunches}"

        // Each count handler updates its own label right after changing the value, unlike most
        // other controls on this screen.
        binding.incrementLaunchCount.setOnClickListener {
            preferenceStore.incrementDailyLaunches()
            binding.launchCount.text = "Launch count: ${preferenceStore.numberOfLaunches}"
        }

        binding.resetLaunchCount.setOnClickListener {
            preferenceStore.prefs.edit {
                putInt(PreferenceKeys.NUMBER_OF_LAUNCHES_KEY, 0)
            }
            binding.launchCount.text = "Launch count: ${preferenceStore.numberOfLaunches}"
        }

        binding.playCount.text = "Play count: ${preferenceStore.numberOfPlays}"

        binding.incrementPlayCount.setOnClickListener {
            preferenceStore.incrementDailyPlays()
            binding.playCount.text = "Play count: ${preferenceStore.numberOfPlays}"
        }

        binding.resetPlayCount.setOnClickListener {
            preferenceStore.prefs.edit {
                putLong(PreferenceKeys.NUMBER_OF_PLAYS_KEY, 0L)
            }
            binding.playCount.text = "Play count: ${preferenceStore.numberOfPlays}"
        }

        // Show value indicating whether the BatteryOptimizer alert should be displayed (opposite of
        // the key).
        binding.showBatteryOptimizerAlert.text =
            "Show BatteryOptimizer: " + !preferenceStore.prefs.getBoolean("doNotShowBatteryOptimizerAlertKey", false)

        binding.showBatteryOptimizerAlert.setOnSingleClickListener {
            // Holds the negation of the stored flag, so each tap toggles it. For example, stored
            // false gives true, which is written back, and the label then shows false.
            val doNotShow = !preferenceStore.prefs.getBoolean("doNotShowBatteryOptimizerAlertKey", false)
            preferenceStore.prefs.edit { putBoolean("doNotShowBatteryOptimizerAlertKey", doNotShow) }
            binding.showBatteryOptimizerAlert.text = "Show BatteryOptimizer: " + !doNotShow
        }

        // Show the number of minutes since the BatteryOptimizer alert was last shown.
        binding.batteryOptimizerAlertDelay.text =
            "Delay BatteryOptimizer (tap to reset): " +
                    preferenceStore.prefs.getLong("lastBatteryOptimizerAlertDelayKey", 1440L)

        binding.batteryOptimizerAlertDelay.setOnSingleClickListener {
            // The label is written with the same literal rather than by reading the preference
            // back.
            preferenceStore.prefs.edit { putLong("lastBatteryOptimizerAlertDelayKey", 1440L) }
            binding.batteryOptimizerAlertDelay.text = "Delay BatteryOptimizer (tap to reset): 1440"
        }

        // Show the last time the BatteryOptimizer alert was displayed.
        showLastBatteryOptimizerDisplay()

        // Provide the ability to reset the last BatteryOptimizer alert timestamp.
        binding.lastBatteryOptimizerAlert.setOnSingleClickListener {
            // 25 * 60 * 60 * 1000 = 90,000,000 ms, so the stored timestamp lies 25 hours in the
            // past. The product still fits in an Int before it is widened to Long in the
            // subtraction.
            preferenceStore.prefs.edit {
                putLong(
                    "lastBatteryOptimizerAlertTimestampKey",
                    System.currentTimeMillis() - 25 * 60 * 60 * 1000,
                )
            }

            showLastBatteryOptimizerDisplay()
        }

        // Show the last time the rating nag screen was displayed.
        showLastPaywallDisplay()

        // Provide the ability to reset the last rating nag screen timestamp to make the
        // rating nag screen appear immediately.
        binding.lastPaywallDisplay.setOnSingleClickListener {
            // 58 * 60 * 60 * 1000 = 208,800,000 ms, which puts the timestamp 58 hours back and
            // stays well within Int range.
            preferenceStore.prefs.edit {
                putLong(
                    "lastNagScreenTimestampKey",
                    System.currentTimeMillis() - 58 * 60 * 60 * 1000,
                )
            }

            showLastPaywallDisplay()
        }
    }

    /** Lowers an Int or Long preference by [amount], never going below zero. */
    fun decrementPreference(amount: Number, key: String) {
        // Dispatches on the runtime type of amount, and any Number that is neither Int nor Long
        // leaves the preference unchanged. The getter must match the type the key was stored with,
        // because SharedPreferences throws ClassCastException on a mismatch.
        if (amount is Int) {
            val value = appPreferences.getInt(key, 0) - amount.toInt()
            val editor = appPreferences.edit()
            // Clamps at zero: a stored 2 minus 3 gives -1, which is written as 0.
            editor.putInt(key, max(0, value))
            editor.apply()
            return
        }
        if (amount is Long) {
            val value = appPreferences.getLong(key, 0L) - amount.toLong()
            val editor = appPreferences.edit()
            editor.putLong(key, max(0L, value))
            editor.apply()
            editor.apply()
        }
    }

    /** Stores a freshly generated random UUID (as 16 bytes) in Block Store. */
    fun storeBlockStoreId(updatePreferences: Boolean) {
        val client = Blockstore.getClient(this)
        val uuid = UUID.randomUUID()
        // ByteBuffer is big-endian by default, so the high 64 bits come first and the low 64 bits
        // follow. Together they fill exactly 16 bytes, and array() returns the whole UUID.
        val buffer = ByteBuffer.wrap(ByteArray(16))
        buffer.putLong(uuid.mostSignificantBits)
        buffer.putLong(uuid.leastSignificantBits)
        val bytes = buffer.array()
        // The value goes under the default bytes key, and setShouldBackupToCloud(true) asks Block
        // Store to include it in cloud backup.
        client.storeBytes(StoreBytesData.Builder().setKey("com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY")
            .setShouldBackupToCloud(true).setBytes(bytes).build())
            .addOnCompleteListener { task ->
                if (task.isSuccessful && updatePreferences) {
                    preferenceStore.storedHashId = uuid.toString()
                }
                loadHashId()
            }
    }

    fun showLastReviewRequest() {
        // Format.format treats the Long as milliseconds since the epoch. A missing value of -1
        // therefore prints the instant just before the epoch, in the device's time zone.
        val format: Format = SimpleDateFormat("dd MMMM yyyy, HH:mm:ss", Locale.getDefault())
        val date: String = format.format(
            preferenceStore.prefs.getLong(
                "minutesSinceInAppReviewPromptKey",
                -1L,
            ),
        )

        binding.lastReviewRequest.text = "Last Review Request: $date"
    }

    fun showInstallDate() {
        val format: Format = SimpleDateFormat("dd MMMM yyyy, HH:mm:ss", Locale.getDefault())
        val date = format.format(preferenceStore.installDate)

        binding.installDate.text = "Install Date: $date"
    }

    fun showLastPaywallDisplay() {
        val format: Format = SimpleDateFormat("dd MMMM yyyy, HH:mm:ss", Locale.getDefault())
        val store = preferenceStore
        val date =
            format.format(
                store.prefs.getLong("lastNagScreenTimestampKey", store.installDate),
            )

        binding.lastPaywallDisplay.text = "Last Paywall Display: $date"
    }

    fun showLastBatteryOptimizerDisplay() {
        val format: Format =
            SimpleDateFormat("dd MMMM yyyy, HH:mm:ss", Locale.getDefault())
        // A missing value uses the same -1 default, with the same result, as in
        // showLastReviewRequest.
        val date: String = format.format(
            preferenceStore.prefs.getLong("lastBatteryOptimizerAlertTimestampKey", -1L),
        )

        binding.lastBatteryOptimizerAlert.text =
            "Last BatteryOptimizer Display: $date"
    }

    fun showDebugState() {
        val debugState: Int =
            adsState.prefs.getInt(
                "adsGeographyState",
                0,
            )
        val debugStateMessage: String
        // Maps 0, 1 and 2 to fixed labels, and any other stored number shows "Unknown".
        when (debugState) {
            0 -> {
                debugStateMessage = "Disabled"
            }

            1 -> {
                debugStateMessage = "EEA User"
            }

            2 -> {
                debugStateMessage = "Not EEA User"
            }

            else -> {
                debugStateMessage = "Unknown"
            }
        }
        binding.debugState.text = "Debug State: $debugStateMessage"
    }

    fun loadHashId() {
        binding.hashId.text = "HASH ID NOT LOADED"

        // Load hash ID.
        lifecycleScope.launchIO {
            val hashId = preferenceStore.storedHashId
            runOnUiThread { binding.hashId.text = hashId }
        }

        // Passes three empty callbacks, so nothing on this screen reacts to the outcome of the
        // load.
        blockStoreClient.load(this, { }, { }, { })
    }
}
