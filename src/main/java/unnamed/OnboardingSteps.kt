/*
 * Declares the onboarding questionnaire as data: fixed step lists, one shared where-to-use
 * question, and a function that turns a step id plus the set of chosen option keys into the option
 * models to display. mainSteps opens the flow and endSteps closes it. allSteps is seeded with
 * those two lists joined, and the three branch lists (noise masking, baby, better sleep) are kept
 * apart from it. Each optionsForStep call builds its option lists fresh, so every selected flag
 * comes from the set passed in rather than from stored state. Object properties initialise top to
 * bottom, so the shared constants and the shared step are declared before the lists that use them.
 */
package unnamed

import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption.Emoji
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption.Icon
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption.Text
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepDefinition
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepId
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepLoader
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepPaywall
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepSelection
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepUserReviews
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepWelcome
import studios.slumber.common.onboarding.NextButtonType

object OnboardingSteps {
    /**
     * continueButtonRes, requiredSelection and noButton must stay above every list that reads
     * them. Object properties initialise in source order, so a list declared earlier would read
     * them before they are assigned.
     */
    private val continueButtonRes: Int = R.string.SG_CONTINUE

    private val requiredSelection: NextButtonType = NextButtonType.REQUIRE_OPTION_SELECTION

    private val noButton: NextButtonType = NextButtonType.NONE

    /**
     * Welcome, the goal question, then user reviews. Across this file every step sets trackable =
     * true, and every step with trackableOptions = true uses requiredSelection while every step
     * with false uses noButton. New steps that keep that pairing stay consistent with the rest.
     */
    val mainSteps: List<OnboardingStepDefinition> = listOf(
        OnboardingStepWelcome,
        OnboardingStepSelection(
            id = OnboardingStepId.Goal,
            titleRes = R.string.SG_ONBOARDING_GOALS_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = true,
            trackable = true,
            buttonMode = requiredSelection
        ),
        OnboardingStepUserReviews
    )

    /**
     * This single instance sits fourth in both maskNoiseSteps and babySteps, so any edit to it
     * changes both branches. It must be declared above both lists for the initialisation-order
     * reason noted at the top of the object.
     */
    private val whereToUseAppSelection: OnboardingStepSelection = OnboardingStepSelection(
        id = OnboardingStepId.WhereToUseAppStep,
        titleRes = R.string.SG_ONBOARDING_TITLE_WHERE_WILL_YOU_USE_THE_APP,
        buttonRes = continueButtonRes,
        trackableOptions = true,
        trackable = true,
        buttonMode = requiredSelection
    )

    /**
     * Noise-masking branch of five steps. Its noises question offers the same first four keys as
     * BetterSleepExternalNoisesStep. Its listening question reuses soundOptions and the same title
     * resource as BetterSleepSoundPreferenceStep.
     */
    val maskNoiseSteps: List<OnboardingStepSelection> = listOf(
        OnboardingStepSelection(
            id = OnboardingStepId.MaskNoisesNoisesToBlockStep,
            titleRes = R.string.SG_ONBOARDING_TITLE_WHICH_NOISES_TO_BLOCK,
            buttonRes = continueButtonRes,
            trackableOptions = true,
            trackable = true,
            buttonMode = requiredSelection
        ),
        OnboardingStepSelection(
            id = OnboardingStepId.MaskNoisesHowLongStep,
            titleRes = R.string.SG_ONBOARDING_TITLE_HOW_LONG_TO_LISTEN,
            buttonRes = continueButtonRes,
            trackableOptions = false,
            trackable = true,
            buttonMode = noButton
        ),
        OnboardingStepSelection(
            id = OnboardingStepId.MaskNoisesWhatToListenStep,
            titleRes = R.string.SG_ONBOARDING_TITLE_WHAT_TO_LISTEN,
            buttonRes = continueButtonRes,
            trackableOptions = true,
            trackable = true,
            buttonMode = requiredSelection
        ),
        whereToUseAppSelection,
        OnboardingStepSelection(
            id = OnboardingStepId.AgeStep,
            titleRes = R.string.SG_ONBOARDING_AGE_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = false,
            trackable = true,
            buttonMode = noButton
        )
    )

    /**
     * Baby branch of five steps. Every step except the shared where-to-use step has untracked
     * options and noButton, and two of them take their answers from frequencyOptions.
     */
    val babySteps: List<OnboardingStepSelection> = listOf(
        OnboardingStepSelection(
            id = OnboardingStepId.HelpBabyFallAsleepDifficultyStep,
            titleRes = R.string.SG_ONBOARDING_BABY_FALLING_ASLEEP_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = false,
            trackable = true,
            buttonMode = noButton
        ),
        OnboardingStepSelection(
            id = OnboardingStepId.HelpBabyExternalNoisesStep,
            titleRes = R.string.SG_ONBOARDING_BABY_EXTERNAL_NOISES_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = false,
            trackable = true,
            buttonMode = noButton
        ),
        OnboardingStepSelection(
            id = OnboardingStepId.HelpBabyHowLongToFallAsleepStep,
            titleRes = R.string.SG_ONBOARDING_BABY_FALL_ASLEEP_LENGTH_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = false,
            trackable = true,
            buttonMode = noButton
        ),
        whereToUseAppSelection,
        OnboardingStepSelection(
            id = OnboardingStepId.HelpBabyAgeStep,
            titleRes = R.string.SG_ONBOARDING_BABY_AGE_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = false,
            trackable = true,
            buttonMode = noButton
        )
    )

    /**
     * Better-sleep branch of six steps. Only the noises and sound-preference questions use
     * requiredSelection; the other four use noButton, and three of those draw on frequencyOptions.
     */
    val betterSleepSteps: List<OnboardingStepSelection> = listOf(
        OnboardingStepSelection(
            id = OnboardingStepId.BetterSleepAverageSleepDurationStep,
            titleRes = R.string.SG_ONBOARDING_SLEEP_DURATION_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = false,
            trackable = true,
            buttonMode = noButton
        ),
        OnboardingStepSelection(
            id = OnboardingStepId.BetterSleepFallAsleepDifficultyStep,
            titleRes = R.string.SG_ONBOARDING_SLEEP_DIFFICULTY_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = false,
            trackable = true,
            buttonMode = noButton
        ),
        OnboardingStepSelection(
            id = OnboardingStepId.BetterSleepWakeupFrequencyStep,
            titleRes = R.string.SG_ONBOARDING_WAKING_UP_FROM_SLEEP_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = false,
            trackable = true,
            buttonMode = noButton
        ),
        OnboardingStepSelection(
            id = OnboardingStepId.BetterSleepExternalNoisesStep,
            titleRes = R.string.SG_ONBOARDING_WHAT_INTERRUPTS_SLEEP_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = true,
            trackable = true,
            buttonMode = requiredSelection
        ),
        OnboardingStepSelection(
            id = OnboardingStepId.BetterSleepRealFanSleepingStep,
            titleRes = R.string.SG_ONBOARDING_REAL_FAN_TITLE,
            buttonRes = continueButtonRes,
            trackableOptions = false,
            trackable = true,
            buttonMode = noButton
        ),
        OnboardingStepSelection(
            id = OnboardingStepId.BetterSleepSoundPreferenceStep,
            titleRes = R.string.SG_ONBOARDING_TITLE_WHAT_TO_LISTEN,
            buttonRes = continueButtonRes,
            trackableOptions = true,
            trackable = true,
            buttonMode = requiredSelection
        )
    )

    /**
     * These close the flow. allSteps starts with them directly after mainSteps, with no branch
     * steps between.
     */
    val endSteps: List<OnboardingStepDefinition> = listOf(
        OnboardingStepLoader,
        OnboardingStepPaywall
    )

    @JvmField
    val allSteps: AtomicStateFlow<List<OnboardingStepDefinition>> =
        AtomicStateFlowFactory.create(mainSteps + endSteps)

    /**
     * Starts as an empty set of option keys, and nothing in this object writes to it.
     */
    val emptySelectionsFlow: AtomicStateFlow<Set<String>> =
        AtomicStateFlowFactory.create(emptySet())

    /**
     * Each returned option is marked selected when its key is in selected. Matching uses the key
     * string alone, so a key that several steps share (snoring, other, the frequency keys) reads
     * as chosen in each of those steps if the same set is passed for them. Every selection step
     * defined above has a branch here, and any other id falls to else and gets an empty list.
     * Example: Goal with setOf("goalMaskingNoises") yields three Emoji options with only the
     * second marked selected, and an empty set marks none.
     */
    fun optionsForStep(
        id: OnboardingStepId,
        selected: Set<String>
    ): List<OnboardingSelectionOption> = when (id) {
        OnboardingStepId.Goal -> listOf(
            Emoji("goalBetterSleep", "💤", R.string.SG_ONBOARDING_GOALS_BETTER_SLEEP, "goalBetterSleep" in selected),
            Emoji("goalMaskingNoises", "💥", R.string.SG_ONBOARDING_GOALS_MASKING_NOISES, "goalMaskingNoises" in selected),
            Emoji("goalPuttingBabyToSleep", "🍼", R.string.SG_ONBOARDING_GOALS_BABY, "goalPuttingBabyToSleep" in selected)
        )

        // The last answer is an Icon with a drawable in place of an emoji. Both noises questions
        // repeat the same shape and the same "other" key.
        OnboardingStepId.WhereToUseAppStep -> listOf(
            Emoji("home", "🏠", R.string.SG_ONBOARDING_ANSWER_HOME, "home" in selected),
            Emoji("lodging", "🏨", R.string.SG_ONBOARDING_ANSWER_LODGING, "lodging" in selected),
            Emoji("transportation", "🚅", R.string.SG_ONBOARDING_ANSWER_TRANSPORTATION, "transportation" in selected),
            Icon("other", R.drawable.onboarding_other_option, R.string.SG_ONBOARDING_ANSWER_OTHER, "other" in selected)
        )

        OnboardingStepId.HelpBabyAgeStep -> listOf(
            Emoji("newBorn_12", "👶", R.string.SG_ONBOARDING_ANSWER_INTERVAL_0_TO_12_MONTHS, "newBorn_12" in selected),
            Emoji("m12_24", "👶", R.string.SG_ONBOARDING_ANSWER_INTERVAL_12_TO_24_MONTHS, "m12_24" in selected),
            Emoji("m24_", "👶", R.string.SG_ONBOARDING_ANSWER_INTERVAL_FROM_24_MONTHS, "m24_" in selected)
        )

        // These two baby questions share the never/sometimes/always answers. Five ids in total
        // route to frequencyOptions.
        OnboardingStepId.HelpBabyFallAsleepDifficultyStep -> frequencyOptions(selected)
        OnboardingStepId.HelpBabyExternalNoisesStep -> frequencyOptions(selected)

        OnboardingStepId.HelpBabyHowLongToFallAsleepStep -> listOf(
            Emoji("immediately", "🕓", R.string.SG_ONBOARDING_BABY_FALL_ASLEEP_LENGTH_IMMEDIATELY, "immediately" in selected),
            Emoji("m5_10", "🕓", R.string.SG_ONBOARDING_ANSWER_INTERVAL_5_TO_15_MINUTES, "m5_10" in selected),
            Emoji("moreThan15Minutes", "🕓", R.string.SG_ONBOARDING_ANSWER_INTERVAL_FROM_15_MINUTES, "moreThan15Minutes" in selected)
        )

        OnboardingStepId.BetterSleepAverageSleepDurationStep -> listOf(
            Emoji("lessThan4", "🕓", R.string.SG_ONBOARDING_SLEEP_DURATION_LESS_THAN_4_HOURS, "lessThan4" in selected),
            Emoji("h4_9", "🕓", R.string.SG_ONBOARDING_SLEEP_DURATION_4_9_HOURS, "h4_9" in selected),
            Emoji("h9_", "🕓", R.string.SG_ONBOARDING_SLEEP_DURATION_MORE_THAN_9_HOURS, "h9_" in selected)
        )

        OnboardingStepId.BetterSleepFallAsleepDifficultyStep -> frequencyOptions(selected)
        OnboardingStepId.BetterSleepWakeupFrequencyStep -> frequencyOptions(selected)

        // These are the same first four answers as MaskNoisesNoisesToBlockStep, plus a fifth
        // "nothing" key. Nothing here makes "nothing" exclusive, so a set holding it together with
        // another key marks both.
        OnboardingStepId.BetterSleepExternalNoisesStep -> listOf(
            Emoji("snoring", "😴", R.string.SG_ONBOARDING_ANSWER_SNORING, "snoring" in selected),
            Emoji("neighbors", "🗣", R.string.SG_ONBOARDING_ANSWER_NEIGHBORS, "neighbors" in selected),
            Emoji("traffic", "🚗", R.string.SG_ONBOARDING_ANSWER_TRAFFIC, "traffic" in selected),
            Icon("other", R.drawable.onboarding_other_option, R.string.SG_ONBOARDING_ANSWER_OTHER, "other" in selected),
            Emoji("nothing", "🤷", R.string.SG_ONBOARDING_CHOICE_NOTHING, "nothing" in selected)
        )

        OnboardingStepId.BetterSleepRealFanSleepingStep -> frequencyOptions(selected)
        OnboardingStepId.BetterSleepSoundPreferenceStep -> soundOptions(selected)

        OnboardingStepId.MaskNoisesNoisesToBlockStep -> listOf(
            Emoji("snoring", "😴", R.string.SG_ONBOARDING_ANSWER_SNORING, "snoring" in selected),
            Emoji("neighbors", "🗣", R.string.SG_ONBOARDING_ANSWER_NEIGHBORS, "neighbors" in selected),
            Emoji("traffic", "🚗", R.string.SG_ONBOARDING_ANSWER_TRAFFIC, "traffic" in selected),
            Icon("other", R.drawable.onboarding_other_option, R.string.SG_ONBOARDING_ANSWER_OTHER, "other" in selected)
        )

        OnboardingStepId.MaskNoisesHowLongStep -> listOf(
            Emoji("lessThan1", "🕓", R.string.SG_ONBOARDING_ANSWER_LESS_THAN_ONE_HOUR, "lessThan1" in selected),
            Emoji("h1_10", "🕓", R.string.SG_ONBOARDING_ANSWER_INTERVAL_1_10_HOURS, "h1_10" in selected),
            Emoji("h11_", "🕓", R.string.SG_ONBOARDING_ANSWER_INTERVAL_FROM_11_HOURS, "h11_" in selected)
        )

        OnboardingStepId.MaskNoisesWhatToListenStep -> soundOptions(selected)

        // This is the only step built from Text options, which carry a key, a label and a selected
        // flag but no emoji or icon.
        OnboardingStepId.AgeStep -> listOf(
            Text("a13_26", R.string.SG_ONBOARDING_ANSWER_INTERVAL_13_26_YEARS, "a13_26" in selected),
            Text("a27_40", R.string.SG_ONBOARDING_ANSWER_INTERVAL_27_40_YEARS, "a27_40" in selected),
            Text("a41_", R.string.SG_ONBOARDING_ANSWER_INTERVAL_FROM_41_YEARS, "a41_" in selected)
        )

        else -> emptyList()
    }

    /**
     * Answers shared by five step ids. The list is rebuilt on each call, with each flag read from
     * selected, so the same keys appear in all five steps.
     */
    fun frequencyOptions(selected: Set<String>): List<OnboardingSelectionOption> = listOf(
        Emoji("never", "😎", R.string.SG_ONBOARDING_CHOICE_NEVER, "never" in selected),
        Emoji("sometimes", "🤔", R.string.SG_ONBOARDING_CHOICE_SOMETIMES, "sometimes" in selected),
        Emoji("always", "😕", R.string.SG_ONBOARDING_CHOICE_ALWAYS, "always" in selected)
    )

    /**
     * Used by MaskNoisesWhatToListenStep and BetterSleepSoundPreferenceStep, so the sound keys
     * match between the two branches.
     */
    fun soundOptions(selected: Set<String>): List<OnboardingSelectionOption> = listOf(
        Emoji("fan", "💨", R.string.FAN, "fan" in selected),
        Emoji("rain", "🌧️", R.string.SG_RAIN, "rain" in selected),
        Emoji("fire", "🔥", R.string.SG_FIRE, "fire" in selected),
        Emoji("crickets", "🦗", R.string.SG_CRICKETS, "crickets" in selected),
        Emoji("music", "🎹", R.string.SG_MUSIC, "music" in selected)
    )
}
