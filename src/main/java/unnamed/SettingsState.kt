package unnamed

import com.evdanor.bedtimefan.BuildConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking

/**
 * What the settings list shows: membership, a restore in progress, the three toggles (animations
 * with whether the system runs them), whether the consent platform asks for privacy options, and
 * the version the footer gives (the build's version code plus its split's offset; this build has
 * one universal split). [source] is the view model the rows take their texts from.
 */
class SettingsState(
    val source: SettingsViewModel,
    val isPremium: Boolean,
    val isRestoringPurchase: Boolean,
    val animationsEnabled: Boolean,
    val animationsSupported: Boolean,
    val backgroundAudioEnabled: Boolean,
    val autoPlayEnabled: Boolean,
    val showsGdprSettings: Boolean,
    val footerValue: Int = BuildConfig.VERSION_CODE,
    val footerOffset: Int = 0,
)

/** The rows of this state in display order, as SettingsFlowCollector kind 3 builds them; null for no state. */
@Suppress("UNCHECKED_CAST")
fun SettingsState?.toData(): List<SettingsOption>? = this?.let { state ->
    var rows: List<SettingsOption>? = null
    runBlocking { SettingsFlowCollector(3, state.source, FlowCollector<Any?> { rows = it as List<SettingsOption> }).emit(state) }
    rows
}
