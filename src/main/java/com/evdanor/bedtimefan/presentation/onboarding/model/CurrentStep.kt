/*
 * Holds the onboarding step now on screen, made up of its definition, a progress number and an
 * animation flag, and maps that step to a screen-name string. getScreenName switches on the
 * definition's step key. For the user-reviews step alone, the result depends on the goal id passed
 * in. The paywall step, unmatched goals and any step key not listed give null, so callers must
 * handle a missing name. The object is written to a Parcel field by field.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.ParcelableCreator

data class CurrentStep(
  val definition: OnboardingStepDefinition,
  val progress: Int,
  val shouldAnimate: Boolean,
) : Parcelable {
  /**
   * Example: a user-reviews step with goalId "goalPuttingBabyToSleep" returns
   * "OnboardingBabyReviewsScreen", while the same step with a null goalId returns null. Every
   * other step ignores goalId.
   */
  fun getScreenName(goalId: String?): String? =
    when (definition.id.stepKey) {
      OnboardingStepId.Welcome.stepKey -> "OnboardingWelcomeViewController"
      OnboardingStepId.Goal.stepKey -> "OnboardingGoalsScreen"
      OnboardingStepId.Loader.stepKey -> "OnboardingLoaderViewController"
      OnboardingStepId.Paywall.stepKey -> null
      OnboardingStepId.UserReviews.stepKey -> {
        when (goalId) {
          "goalBetterSleep" -> "OnboardingBetterSleepReviewsScreen"
          "goalPuttingBabyToSleep" -> "OnboardingBabyReviewsScreen"
          "goalMaskingNoises" -> "OnboardingMaskNoisesReviewsScreen"
          else -> null
        }
      }
      OnboardingStepId.BetterSleepAverageSleepDurationStep.stepKey -> "OnboardingSleepDurationScreen"
      OnboardingStepId.BetterSleepFallAsleepDifficultyStep.stepKey -> "OnboardingSleepDifficultyScreen"
      OnboardingStepId.BetterSleepWakeupFrequencyStep.stepKey -> "OnboardingWakingUpScreen"
      OnboardingStepId.BetterSleepExternalNoisesStep.stepKey -> "OnboardingExternalNoisesScreen"
      OnboardingStepId.BetterSleepRealFanSleepingStep.stepKey -> "OnboardingRealFanSleepingScreen"
      OnboardingStepId.BetterSleepSoundPreferenceStep.stepKey -> "OnboardingSoundPreferenceScreen"
      OnboardingStepId.HelpBabyAgeStep.stepKey -> "OnboardingBabyAgeScreen"
      OnboardingStepId.HelpBabyFallAsleepDifficultyStep.stepKey -> "OnboardingBabyFallBackAsleepScreen"
      OnboardingStepId.HelpBabyExternalNoisesStep.stepKey -> "OnboardingBabyExternalNoisesScreen"
      OnboardingStepId.HelpBabyHowLongToFallAsleepStep.stepKey -> "OnboardingBabyFallAsleepScreen"
      OnboardingStepId.WhereToUseAppStep.stepKey -> "OnboardingWhereToUseAppScreen"
      OnboardingStepId.MaskNoisesNoisesToBlockStep.stepKey -> "OnboardingNoisesToBlockScreen"
      OnboardingStepId.MaskNoisesHowLongStep.stepKey -> "OnboardingListeningDurationScreen"
      OnboardingStepId.MaskNoisesWhatToListenStep.stepKey -> "OnboardingWhatToListenScreen"
      OnboardingStepId.AgeStep.stepKey -> "OnboardingAgeScreen"
      else -> null
    }

  /**
   * The write order is definition, then progress, then the animation flag, and a reader of this
   * parcel must consume the fields in the same order.
   */
  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) {
    parcel.writeParcelable(definition, flags)
    parcel.writeInt(progress)
    // The boolean is stored as an int, 1 for true and 0 for false.
    parcel.writeInt(if (shouldAnimate) 1 else 0)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CurrentStep> = ParcelableCreator(2)
  }
}
