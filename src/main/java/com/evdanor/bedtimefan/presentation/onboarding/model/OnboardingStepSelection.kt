/*
 * Defines an onboarding step where the user makes a selection. It holds title and optional button
 * string resources plus two tracking flags. The constructor passes trackable up as the base
 * shouldDisplayProgress and buttonMode up as nextButtonType.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import studios.slumber.common.onboarding.NextButtonType
import unnamed.ParcelableCreator

data class OnboardingStepSelection(
  override val id: OnboardingStepId,
  @StringRes val titleRes: Int,
  @StringRes val buttonRes: Int?,
  val trackableOptions: Boolean,
  val trackable: Boolean,
  val buttonMode: NextButtonType
) : OnboardingStepDefinition(id, trackable, buttonMode), Parcelable {
  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) {
    parcel.writeParcelable(id, flags)
    parcel.writeInt(titleRes)
    // Nullable value: presence flag first, then the value itself
    if (buttonRes == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(buttonRes)
    }
    parcel.writeInt(if (trackableOptions) 1 else 0)
    // The inherited property is written here, and it holds the trackable value, so trackable is
    // not written again on its own.
    parcel.writeInt(if (shouldDisplayProgress) 1 else 0)
    // The button type is stored by its name string, so reading it back depends on that name still
    // existing.
    parcel.writeString(nextButtonType.name)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<OnboardingStepSelection> = ParcelableCreator(13)
  }
}
