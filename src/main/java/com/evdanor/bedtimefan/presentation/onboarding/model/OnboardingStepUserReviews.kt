package com.evdanor.bedtimefan.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import studios.slumber.common.onboarding.NextButtonType
import unnamed.ParcelableCreator

/**
 * Reviews from other users, chosen by the goal picked earlier.
 */
object OnboardingStepUserReviews : OnboardingStepDefinition(OnboardingStepId.UserReviews, true, NextButtonType.NONE) {
  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) = parcel.writeInt(1)

  override fun describeContents(): Int = 0

  @JvmField
  val CREATOR: Parcelable.Creator<OnboardingStepUserReviews> = ParcelableCreator(15)
}
