/*
 * Wraps a downstream collector and reshapes each upstream value according to caseIndex, so one
 * operator class serves many unrelated flows. Each branch casts the incoming value to the type it
 * expects, so pairing a caseIndex with the wrong upstream type fails with a ClassCastException at
 * emit time. Cases 2 to 8 derive a flag or the volume from a nullable PlayerState and pass null
 * through when the state is null. Case 9 reads a preference, and the remaining cases summarize
 * onboarding option lists or the current step.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evdanor.bedtimefan.presentation.onboarding.model.CurrentStep
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption
import kotlinx.coroutines.flow.FlowCollector

class ModelStateMapper(
    val collector: FlowCollector<Any?>,
    val caseIndex: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // caseIndex is fixed at construction, so every value from one instance takes the same
        // branch.
        when (caseIndex) {
            0 -> {
                // Acts as a filter: a value that is not a WrappedSignal is dropped and nothing is
                // emitted for it.
                if(value is WrappedSignal)
                    collector.emit(value)
            }
            1 -> {
                // A value that is not a ResultWrapper throws here, before the when runs.
                value as ResultWrapper
                when (value) {
                    is SuccessResult -> {
                        collector.emit(value.b)
                    }
                    is FailureResult -> {
                        // Rethrowing ends collection and hands the failure to whoever collects the
                        // flow.
                        throw value.b
                    }
                    is IoErrorState, is UnknownErrorState, is CorruptionErrorState -> {
                        // These states are treated as unreachable here, so reaching one raises
                        // IllegalStateException.
                        error("This is a bug in DataStore. Please file a bug at: " +
                                "https://issuetracker.google.com/issues/new?component=907884&" +
                                "template=1466542")
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            2 -> {
              // Gives true only while a sound effect plays at SPEED_HI: playing at SPEED_LOW gives
              // false, and a null state gives null.
              collector.emit((value as PlayerState?)?.let { it.isSoundEffectPlaying && it.soundEffectSpeed == FanSpeed.SPEED_HI })
            }
            3 -> {
                collector.emit((value as PlayerState?)?.let { it.isSoundEffectPlaying && it.soundEffectSpeed == FanSpeed.SPEED_LOW })
            }
            4 -> {
                collector.emit((value as PlayerState?)?.let { it.isSoundEffectPlaying && it.soundEffectSpeed == FanSpeed.SPEED_MED })
            }
            5 -> {
                collector.emit((value as PlayerState?)?.let { it.soundEffect != CricketsSound.FLOOR_FAN })
            }
            6 -> {
                collector.emit((value as PlayerState?)?.let { !it.isSoundEffectPlaying })
            }
            7 -> {
                collector.emit((value as PlayerState?)?.let { it.isSoundEffectPlaying && it.isMusicPlaying })
            }
            8 -> {
                collector.emit((value as PlayerState?)?.volumeProgress)
            }
            9 -> {
                val pref = value as Preferences
                // Emits null when the FAN_TYPE key is absent.
                collector.emit(pref[stringPreferencesKey("FAN_TYPE")])
            }
          10 -> {
                val options = value as List<OnboardingSelectionOption>
                collector.emit(options.any { it.isSelected })
            }
          11 -> {
                val options = value as List<*>
                collector.emit(options.isNotEmpty())
            }
          12 -> {
                // A null step or definition yields false, never null.
                val step = value as CurrentStep?
                collector.emit(step?.definition?.shouldDisplayProgress == true)
            }
            else -> {
                // Catches every index outside 0 to 12, including negative ones.
                val options = value as List<*>
                collector.emit(options.size)
            }
        }
    }
}
