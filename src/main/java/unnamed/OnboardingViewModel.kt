package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.evdanor.bedtimefan.presentation.onboarding.model.CurrentStep
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepSelection

/**
 * The selection step's screen: its title, options, progress and whether its button is enabled. A
 * completed answer is sent as an event that the running onboarding turns into the next step.
 */
class OnboardingViewModel(application: Application) : AndroidViewModelBase(application) {
    var currentStep: CurrentStep? = null
        private set

    val stepLiveData = MutableLiveData<String>()
    val optionsLiveData = MutableLiveData<List<OnboardingSelectionOption>>()

    /** Percent of the questionnaire done. */
    val progressLiveData = MutableLiveData<Int>()
    val buttonLiveData = MutableLiveData<Boolean>()

    fun setCurrentStep(step: CurrentStep?) {
        val selection = step?.definition as? OnboardingStepSelection ?: return
        currentStep = step
        stepLiveData.value = getApplication<Application>().getString(selection.titleRes)
        progressLiveData.value = step.progress * 100 / OnboardingSteps.allSteps.value.size
        showOptions(selection)
    }

    /**
     * A tap on an option. Multi-selection steps toggle it; other steps keep only it and move on at
     * once.
     */
    fun updateOptions(option: OnboardingSelectionOption) {
        val selection = currentStep?.definition as? OnboardingStepSelection ?: return
        OnboardingSteps.emptySelectionsFlow.value = when {
            !selection.trackableOptions -> setOf(option.id)
            option.id in OnboardingSteps.emptySelectionsFlow.value -> OnboardingSteps.emptySelectionsFlow.value - option.id
            else -> OnboardingSteps.emptySelectionsFlow.value + option.id
        }
        showOptions(selection)
        if (!selection.trackableOptions) onClick()
    }

    /** The continue button: the answer is complete. */
    fun onClick() {
        GlobalFlows.events.tryEmit(currentStep ?: return)
    }

    private fun showOptions(selection: OnboardingStepSelection) {
        val options = OnboardingSteps.optionsForStep(selection.id, OnboardingSteps.emptySelectionsFlow.value)
        optionsLiveData.value = options
        buttonLiveData.value = options.any { it.isSelected }
    }
}
