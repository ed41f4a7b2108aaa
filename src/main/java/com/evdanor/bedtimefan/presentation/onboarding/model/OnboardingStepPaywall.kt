package com.evdanor.bedtimefan.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import studios.slumber.common.onboarding.NextButtonType
import unnamed.ParcelableCreator

/**
 * The subscription offer that closes the questionnaire; it can be skipped.
 */
object OnboardingStepPaywall : OnboardingStepDefinition(OnboardingStepId.Paywall, false, NextButtonType.SKIP) {
  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) = parcel.writeInt(1)

  override fun describeContents(): Int = 0

  @JvmField
  val CREATOR: Parcelable.Creator<OnboardingStepPaywall> = ParcelableCreator(17)
}
