package com.evdanor.bedtimefan.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import studios.slumber.common.onboarding.NextButtonType
import unnamed.ParcelableCreator

/**
 * Counts up while the answers are "analysed", then moves on by itself.
 */
object OnboardingStepLoader : OnboardingStepDefinition(OnboardingStepId.Loader, false, NextButtonType.NONE) {
  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) = parcel.writeInt(1)

  override fun describeContents(): Int = 0

  @JvmField
  val CREATOR: Parcelable.Creator<OnboardingStepLoader> = ParcelableCreator(16)
}
