package com.evdanor.bedtimefan.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Identifies an onboarding step. Each step is one shared object; stepKey names it in fragment tags
 * and the screen names. A step writes only a marker int, which its creator skips.
 */
sealed class OnboardingStepId(val stepKey: String) : Parcelable {
  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) = parcel.writeInt(1)

  override fun describeContents(): Int = 0

  object Welcome : OnboardingStepId("welcome") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdWelcomeCreator()
  }

  object Goal : OnboardingStepId("goal") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdGoalCreator()
  }

  object UserReviews : OnboardingStepId("userReviews") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdUserReviewsCreator()
  }

  object Loader : OnboardingStepId("loader") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdLoaderCreator()
  }

  object Paywall : OnboardingStepId("paywall") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdPaywallCreator()
  }

  object BetterSleepAverageSleepDurationStep : OnboardingStepId("betterSleepAverageSleepDurationStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdBetterSleepAverageSleepDurationStepCreator()
  }

  object BetterSleepFallAsleepDifficultyStep : OnboardingStepId("betterSleepFallAsleepDifficultyStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdBetterSleepFallAsleepDifficultyStepCreator()
  }

  object BetterSleepWakeupFrequencyStep : OnboardingStepId("betterSleepWakeupFrequencyStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdBetterSleepWakeupFrequencyStepCreator()
  }

  object BetterSleepExternalNoisesStep : OnboardingStepId("betterSleepExternalNoisesStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdBetterSleepExternalNoisesStepCreator()
  }

  object BetterSleepRealFanSleepingStep : OnboardingStepId("betterSleepRealFanSleepingStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdBetterSleepRealFanSleepingStepCreator()
  }

  object BetterSleepSoundPreferenceStep : OnboardingStepId("betterSleepSoundPreferenceStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdBetterSleepSoundPreferenceStepCreator()
  }

  object HelpBabyAgeStep : OnboardingStepId("helpBabyAgeStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdHelpBabyAgeStepCreator()
  }

  object HelpBabyFallAsleepDifficultyStep : OnboardingStepId("helpBabyFallAsleepDifficultyStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdHelpBabyFallAsleepDifficultyStepCreator()
  }

  object HelpBabyExternalNoisesStep : OnboardingStepId("helpBabyExternalNoisesStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdHelpBabyExternalNoisesStepCreator()
  }

  object HelpBabyHowLongToFallAsleepStep : OnboardingStepId("helpBabyHowLongToFallAsleepStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdHelpBabyHowLongToFallAsleepStepCreator()
  }

  object WhereToUseAppStep : OnboardingStepId("whereToUseAppStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdWhereToUseAppStepCreator()
  }

  object MaskNoisesNoisesToBlockStep : OnboardingStepId("maskNoisesNoisesToBlockStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdMaskNoisesNoisesToBlockStepCreator()
  }

  object MaskNoisesHowLongStep : OnboardingStepId("maskNoisesHowLongStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdMaskNoisesHowLongStepCreator()
  }

  object MaskNoisesWhatToListenStep : OnboardingStepId("maskNoisesWhatToListenStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdMaskNoisesWhatToListenStepCreator()
  }

  object AgeStep : OnboardingStepId("ageStep") {
    @JvmField val instance = this
    @JvmField val CREATOR = OnboardingStepIdAgeStepCreator()
  }
}
