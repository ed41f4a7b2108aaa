package unnamed

import com.evdanor.bedtimefan.presentation.onboarding.model.CurrentStep
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepId
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepSelection
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.AnswerOnboardingQuestionEvent

/**
 * Ends a selection step: logs each picked answer, and after the goal question puts the questions of
 * every picked goal (each once) between the main and the closing steps. Then the next step shows.
 */
class AdvanceStepTask(
    private val currentStep: CurrentStep,
    private val viewModel: OnboardingViewModel2,
    completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val step = currentStep.definition as OnboardingStepSelection
        // Answers in the order the options are listed.
        val answers = OnboardingSteps.optionsForStep(step.id, OnboardingSteps.emptySelectionsFlow.value)
            .filter { it.isSelected }.map { it.id }
        if (step.id == OnboardingStepId.Goal) {
            viewModel.sessionRepository.postValue(answers.firstOrNull())
            OnboardingSteps.allSteps.value =
                OnboardingSteps.mainSteps + answers.flatMap(::goalSteps).distinct() + OnboardingSteps.endSteps
        }
        currentStep.getScreenName(viewModel.sessionRepository.value as String?)?.let { screenName ->
            answers.forEach { AnalyticsCoordinator.logEvent(AnswerOnboardingQuestionEvent(screenName, currentStep.progress, it)) }
        }
        viewModel.startSession()
        return Unit
    }

    private fun goalSteps(goalId: String): List<OnboardingStepSelection> = when (goalId) {
        "goalBetterSleep" -> OnboardingSteps.betterSleepSteps
        "goalMaskingNoises" -> OnboardingSteps.maskNoiseSteps
        "goalPuttingBabyToSleep" -> OnboardingSteps.babySteps
        else -> emptyList()
    }
}
