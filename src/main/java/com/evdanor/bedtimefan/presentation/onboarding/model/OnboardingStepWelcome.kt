package com.evdanor.bedtimefan.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import studios.slumber.common.onboarding.NextButtonType
import unnamed.ParcelableCreator

/**
 * The first screen: what the app offers, and one button to begin.
 */
object OnboardingStepWelcome : OnboardingStepDefinition(OnboardingStepId.Welcome, false, NextButtonType.NONE) {
  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) = parcel.writeInt(1)

  override fun describeContents(): Int = 0

  @JvmField
  val CREATOR: Parcelable.Creator<OnboardingStepWelcome> = ParcelableCreator(14)
}
