/*
 * Runs the onboarding questionnaire through its two view models: OnboardingViewModel2 holds the
 * current step and moves between steps, while OnboardingViewModel shows one selection step's
 * options and takes the taps. Before each test the step list is reset to the main and end steps,
 * and an analytics executor is added that keeps each onboarding answer as screen=answer. The
 * preferences are cleared for a first launch, and both view models come from a factory of this
 * application. Steps are awaited by their progress number because step changes land
 * asynchronously. Answering the goal inserts that goal's questions before the loader and the
 * paywall.
 */
package unnamed

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.presentation.onboarding.model.CurrentStep
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepDefinition
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepId
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepLoader
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepPaywall
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepSelection
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepUserReviews
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepWelcome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import studios.slumber.common.CommonGlobal
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.AnalyticsExecutorInterface
import studios.slumber.common.analytics.AnswerOnboardingQuestionEvent
import studios.slumber.common.analytics.Event

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * Built once per test; setup runs in startFirstLaunch and destroy runs in close.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java)
    private val answers = mutableListOf<String>()
    private val recorder = object : AnalyticsExecutorInterface() {
        override fun logEvent(event: Event) {
            // Events may be logged from other threads, so additions to the list are synchronized.
            if (event is AnswerOnboardingQuestionEvent) synchronized(answers) { answers += "${event.screenName}=${event.answer}" }
        }
    }
    private lateinit var host: OnboardingViewModel2
    private lateinit var stepScreen: OnboardingViewModel

    @Before
    fun startFirstLaunch() {
        // allSteps is shared, so goal questions inserted by an earlier test are dropped here.
        OnboardingSteps.allSteps.value = OnboardingSteps.mainSteps + OnboardingSteps.endSteps
        AnalyticsCoordinator.addExecutor(recorder)
        val activity = controller.setup().get()
        // Cleared preferences make this a first launch.
        AppPreferences(activity.application).prefs.edit().clear().commit()
        // A factory of this test's application: the shared default one keeps the first test's.
        val viewModels = ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory(activity.application))
        host = viewModels[OnboardingViewModel2::class.java]
        stepScreen = viewModels[OnboardingViewModel::class.java]
    }

    @After
    fun close() {
        AnalyticsCoordinator.removeExecutor(recorder)
        controller.destroy()
    }

    private fun awaitStep(progress: Int): CurrentStep {
        // Waits until the holder reaches this progress, then returns that step.
        eventually { host.currentStepHolder.value?.progress == progress }
        return host.currentStepHolder.value!!.also { assertEquals(progress, it.progress) }
    }

    /** Picks the options with these ids on the selection step on show, as taps on its rows. */
    private fun answer(step: CurrentStep, vararg ids: String) {
        stepScreen.setCurrentStep(step)
        // Each id is one tap on that option's row; tapping a multi-select option a second time
        // unselects it.
        ids.forEach { id -> stepScreen.updateOptions(stepScreen.optionsLiveData.value!!.first { it.id == id }) }
        // Steps flagged trackableOptions also need the continue press; any other step is left to
        // move on from the taps.
        if ((step.definition as OnboardingStepSelection).trackableOptions) stepScreen.onClick()
    }

    /** Answers the goal question (from the welcome step or the goal step) and returns the steps. */
    private fun goalSteps(vararg goals: String): List<OnboardingStepDefinition> {
        // From the welcome step, move to the goal step first.
        if (host.currentStepHolder.value?.progress == 1) host.advanceStep()
        answer(awaitStep(2), *goals)
        // Reaching step 3 means the goal's questions are already in allSteps.
        awaitStep(3)
        return OnboardingSteps.allSteps.value
    }

    @Test
    fun firstLaunchRunsTheQuestionnaireForOneGoalToThePaywallAndEndsUnpaid() {
        val prefs = AppPreferences(controller.get().application).prefs
        val sessionState = host.sessionStateLazy.value as StateFlowValue<*>
        // A fresh launch starts in RUNNING_ONBOARDING.
        assertEquals(OnboardingState.RUNNING_ONBOARDING, sessionState.currentState())
        val shown = mutableListOf<OnboardingStepDefinition>()
        var progress = 1
        // Walks every step in order: the welcome and reviews steps advance, selection steps get
        // their first option (masking noises for the goal), the loader finishes, and the paywall
        // starts the session unpaid.
        while (true) {
            val step = awaitStep(progress)
            shown += step.definition
            when (val definition = step.definition) {
                OnboardingStepWelcome, OnboardingStepUserReviews -> host.advanceStep()
                is OnboardingStepSelection ->
                    if (definition.id == OnboardingStepId.Goal) answer(step, "goalMaskingNoises")
                    else answer(step, OnboardingSteps.optionsForStep(definition.id, emptySet()).first().id)
                OnboardingStepLoader -> host.onLoadingFinished()
                OnboardingStepPaywall -> {
                    assertFalse(CommonGlobal.hasFullAccess)
                    host.startSession()
                    break
                }
            }
            // Progress is the 1-based step position, so each pass expects the next number.
            progress++
        }
        eventually { sessionState.currentState() == OnboardingState.ONBOARDING_ALREADY_DISPLAYED }

        // The steps shown are exactly allSteps after the insertions: welcome, goal, reviews, the
        // masking questions, the loader and the paywall.
        assertEquals(OnboardingSteps.allSteps.value, shown)
        assertEquals(
            listOf(OnboardingStepWelcome, OnboardingStepId.Goal, OnboardingStepUserReviews) +
                OnboardingSteps.maskNoiseSteps.map { it.id } + listOf(OnboardingStepLoader, OnboardingStepPaywall),
            shown.map { if (it is OnboardingStepSelection) it.id else it }
        )
        // The chosen goal is kept in sessionRepository.
        assertEquals("goalMaskingNoises", host.sessionRepository.value)
        // One answer per selection step in order: the goal answer, then the first option of each
        // masking question.
        assertEquals(
            listOf("OnboardingGoalsScreen=goalMaskingNoises", "OnboardingNoisesToBlockScreen=snoring",
                "OnboardingListeningDurationScreen=lessThan1", "OnboardingWhatToListenScreen=fan",
                "OnboardingWhereToUseAppScreen=home", "OnboardingAgeScreen=a13_26"),
            answers
        )
        // Ending sets the onboarding-displayed flag and the state without granting full access.
        assertTrue(prefs.getBoolean("hasOnboardingDisplayedKey", false))
        assertEquals(OnboardingState.ONBOARDING_ALREADY_DISPLAYED, sessionState.currentState())
        assertFalse(CommonGlobal.hasFullAccess)
    }

    @Test
    fun eachGoalAddsItsQuestionsOnceBetweenTheReviewsAndTheLoader() {
        // Drops the first three steps (welcome, goal, reviews) and the last two (loader, paywall),
        // which leaves the goal's own questions.
        val ids = { steps: List<OnboardingStepDefinition> -> steps.drop(3).dropLast(2).map { it.id } }
        assertEquals(OnboardingSteps.betterSleepSteps.map { it.id }, ids(goalSteps("goalBetterSleep")))
        // Going back to step 1 lets the goal be answered again, and the list then holds only the
        // new goal's questions.
        host.showStepAt(1)
        assertEquals(OnboardingSteps.babySteps.map { it.id }, ids(goalSteps("goalPuttingBabyToSleep")))
        host.showStepAt(1)
        // Both goals: the where-to-use question they share is asked once.
        val both = ids(goalSteps("goalMaskingNoises", "goalPuttingBabyToSleep"))
        // The masking questions come first, then the baby questions not already among them.
        assertEquals(OnboardingSteps.maskNoiseSteps.map { it.id } + (OnboardingSteps.babySteps - OnboardingSteps.maskNoiseSteps.toSet()).map { it.id }, both)
        // With both goals chosen, the stored goal is the masking one.
        assertEquals("goalMaskingNoises", host.sessionRepository.value)
        // The loader stays second to last, after all inserted questions.
        assertEquals(OnboardingStepLoader, OnboardingSteps.allSteps.value[OnboardingSteps.allSteps.value.size - 2])
    }

    @Test
    fun multiSelectionTogglesSingleSelectionKeepsOneAndMovesOnAndProgressFollowsThePosition() {
        goalSteps("goalBetterSleep")
        host.advanceStep()
        // Better sleep: duration (single), difficulty, wake-up (single), then the noises (multi).
        val duration = awaitStep(4)
        stepScreen.setCurrentStep(duration)
        // Progress is the step position times 100 over the step count in whole percent; for
        // example, step 4 of 12 steps gives 33.
        assertEquals(4 * 100 / OnboardingSteps.allSteps.value.size, stepScreen.progressLiveData.value)
        // The button stays off until an option is picked.
        assertFalse(stepScreen.buttonLiveData.value!!)
        stepScreen.updateOptions(stepScreen.optionsLiveData.value!!.first { it.id == "h4_9" })
        assertEquals(listOf("h4_9"), stepScreen.optionsLiveData.value!!.filter { it.isSelected }.map { it.id })
        answer(awaitStep(5), "never")
        answer(awaitStep(6), "always")
        val noises = awaitStep(7)
        stepScreen.setCurrentStep(noises)
        // Snoring is tapped twice, so it ends unselected and only traffic stays; the multi-select
        // taps leave the step where it is.
        listOf("snoring", "traffic", "snoring").forEach { id ->
            stepScreen.updateOptions(stepScreen.optionsLiveData.value!!.first { it.id == id })
        }
        assertEquals(listOf("traffic"), stepScreen.optionsLiveData.value!!.filter { it.isSelected }.map { it.id })
        assertTrue(stepScreen.buttonLiveData.value!!)
        assertEquals(noises, host.currentStepHolder.value)

        // Going back lands on the wake-up step, and emptySelectionsFlow holds no ids.
        host.previousStep()
        assertEquals(OnboardingStepId.BetterSleepWakeupFrequencyStep, awaitStep(6).definition.id)
        assertEquals(emptySet<String>(), OnboardingSteps.emptySelectionsFlow.value)
    }

    @Test
    fun aTappedAnswerRowIsHighlighted() {
        host.advanceStep()
        awaitStep(2)
        val screen = OnboardingFragment()
        // commitNow adds the fragment synchronously, so its binding exists when the next line
        // reads it.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        idle()
        // The row is fetched again on each use, because the list may rebind its child after the
        // click.
        val row = { screen.requireBinding.recyclerView.getChildAt(0) }
        assertFalse(row().isSelected)
        row().performClick()
        idle()
        assertTrue(row().isSelected)
    }

    @Test
    fun theReviewsStepShowsTheGoalsReviewWithItsHighlightInBold() {
        mapOf(
            "goalMaskingNoises" to (R.string.ONBOARDING_REVIEW_MASK_NOISE_MESSAGE to R.string.ONBOARDING_REVIEW_MASK_NOISE_MESSAGE_HIGHLIGHT),
            "goalBetterSleep" to (R.string.ONBOARDING_REVIEW_BETTER_SLEEP_MESSAGE to R.string.ONBOARDING_REVIEW_BETTER_SLEEP_MESSAGE_HIGHLIGHT),
        ).forEach { (goal, review) ->
            host.sessionRepository.value = goal
            // A new fragment for each goal reads the goal set just before it.
            val screen = MainPlayerFragment()
            controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

            val text = screen.requireBinding.reviewTextView.text as Spanned
            assertEquals(screen.getString(review.first), text.toString())
            // Exactly one bold span must exist, and it must cover the highlight string within the
            // review.
            val bold = text.getSpans(0, text.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
            assertEquals(screen.getString(review.second), text.substring(text.getSpanStart(bold), text.getSpanEnd(bold)))
        }
    }
}
