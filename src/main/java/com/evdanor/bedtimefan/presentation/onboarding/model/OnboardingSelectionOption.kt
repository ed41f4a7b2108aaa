/*
 * Models one answer option on an onboarding selection step, in three variants: text only, text
 * with an emoji, and text with an icon. Every variant carries an id, a text resource and a
 * selected flag. Each variant is Parcelable through its own writeToParcel and its own creator
 * object, so the three parcel layouts are independent of each other.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class OnboardingSelectionOption : Parcelable {
  abstract val id: String
  abstract val textRes: Int
  abstract val isSelected: Boolean

  data class Text(
    override val id: String,
    override val textRes: Int,
    override val isSelected: Boolean
  ) : OnboardingSelectionOption() {
    override fun writeToParcel(
      parcel: Parcel,
      flags: Int
    ) {
      // Text writes id, then text resource, then the selected flag as 1 or 0, and its creator must
      // read the fields back in that order.
      parcel.writeString(id)
      parcel.writeInt(textRes)
      parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Text> = OnboardingSelectionOptionTextCreator()
    }
  }

  data class Emoji(
    override val id: String,
    val emoji: String,
    @StringRes override val textRes: Int,
    override val isSelected: Boolean
  ) : OnboardingSelectionOption() {
    override fun writeToParcel(
      parcel: Parcel,
      flags: Int
    ) {
      parcel.writeString(id)
      // The emoji string sits between the id and the text resource, so this layout differs from
      // Text's even though they share fields.
      parcel.writeString(emoji)
      parcel.writeInt(textRes)
      parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Emoji> = OnboardingSelectionOptionEmojiCreator()
    }
  }

  data class Icon(
    override val id: String,
    @DrawableRes val iconRes: Int,
    @StringRes override val textRes: Int,
    override val isSelected: Boolean
  ) : OnboardingSelectionOption() {
    override fun writeToParcel(
      parcel: Parcel,
      flags: Int
    ) {
      parcel.writeString(id)
      // The icon and text resources are both ints, so reading them back in swapped order would not
      // fail but would silently mix the two up.
      parcel.writeInt(iconRes)
      parcel.writeInt(textRes)
      parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Icon> = OnboardingSelectionOptionIconCreator()
    }
  }
}
