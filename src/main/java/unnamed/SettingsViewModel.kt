package unnamed

import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.evdanor.bedtimefan.R
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.extensions.areSystemAnimationsEnabled
import studios.slumber.common.model.UIErrorMessage

/** The settings the app's screens share: the animation settings and the selected settings row. */
class SettingsViewModel(application: Application) : AndroidViewModelBase(application) {
    val animationSettings = AnimationSettings(application)

    /** The context the settings rows take their texts from. */
    val context: Context = application

    /** What the settings screen is asked to do beyond its rows. */
    val results = MutableLiveData<SettingsResult>()

    /** The selected row; 0 selects the first. */
    val selection = StateFlowFactory.create(0)

    fun updateSelection(index: Int) {
        selection.value = index
    }

    /** Shown when animations are turned on while the system has them off. */
    val animationsDisabledToast = lazy {
        UIErrorMessage.Toast(application.getString(R.string.SETTINGS_ANIMATIONS_DISABLED), Toast.LENGTH_LONG)
    }

    /** The user details a feedback email carries. */
    val feedbackInfo = lazy { FeedbackInfo(animationSettings.preferences) }

    /** True while a restore of purchases runs. */
    val restoreInProgress = MutableStateFlow(false)

    fun setRestoreInProgress(inProgress: Boolean) {
        restoreInProgress.value = inProgress
    }

    /** The settings list's state, anew whenever membership, the restore or a toggle changes. */
    val stateFlow: Flow<SettingsState> = with(animationSettings) {
        combine(
            CommonGlobal.hasFullAccessFlow, restoreInProgress, animationEnabled, systemAnimationsEnabled,
            backgroundAudioEnabled, autoPlayEnabled,
        ) {
            SettingsState(
                this@SettingsViewModel, it[0], it[1], it[2], it[3], it[4], it[5],
                UserMessagingPlatform.getConsentInformation(context).privacyOptionsRequirementStatus ==
                    PrivacyOptionsRequirementStatus.REQUIRED,
            )
        }
    }
}

/** Whether the system runs animations; MainActivity reads it again on every resume. */
class AnimationSettings(val context: Context) {
    val systemAnimationsEnabled = MutableStateFlow(context.areSystemAnimationsEnabled())

    val preferences = AppPreferences(context)
    val animationEnabled = MutableStateFlow(preferences.prefs.getBoolean("animationEnabledKey", true))
    val backgroundAudioEnabled = MutableStateFlow(preferences.prefs.getBoolean("backgroundAudioEnabledKey", false))
    val autoPlayEnabled = MutableStateFlow(preferences.prefs.getBoolean("autoPlayEnabledKey", false))

    fun setAutoplayEnabled(enabled: Boolean) {
        preferences.prefs.edit().putBoolean("autoPlayEnabledKey", enabled).commit()
        autoPlayEnabled.value = enabled
        Logger.updateUserProperties(context, mapOf("autoPlayEnabled" to enabled.toString()))
    }
}

/** The user details a feedback email carries: its summary is the user's id. */
class FeedbackInfo(private val preferences: AppPreferences) {
    fun summary(): String? = preferences.getAppUserId()
}
