/*
 * Defines three kinds of selectable option for selection-type onboarding steps, each with an id, a
 * text resource and a selected flag, and each written as a Parcelable by hand. Every subclass
 * writes its fields in a fixed order, and its Creator reads them back in that same order, so the
 * two must change together.
 */
package studios.slumber.common.onboarding

import android.os.Parcel
import android.os.Parcelable

/**
 * A sealed class that represents as an available (selectable) option
 * for a selection type onboarding step.
 */
sealed class OnboardingSelectionOption(open val id: String, open val textRes: Int, open val isSelected: Boolean = false) : Parcelable {

  data class Text(override val id: String, override val textRes: Int, override val isSelected: Boolean = false) : OnboardingSelectionOption(id, textRes, isSelected) {

    /**
     * Writes id, then the text resource, then the selected flag as 1 or 0, since the flag is
     * stored as an Int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(id)
      dest.writeInt(textRes)
      dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Text> {
      override fun createFromParcel(parcel: Parcel): Text {
        // Reads in write order; any nonzero Int becomes true, and the !! throws if a null id was
        // written.
        return Text(parcel.readString()!!, parcel.readInt(), parcel.readInt() != 0)
      }

      override fun newArray(size: Int): Array<Text?> {
        return arrayOfNulls(size)
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Text> = Creator()
    }
  }

  data class Emoji(override val id: String, val emoji: String, override val textRes: Int, override val isSelected: Boolean = false) : OnboardingSelectionOption(id, textRes, isSelected) {

    /**
     * Same order as Text, with emoji added after id; createFromParcel below must read both strings
     * first.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(id)
      dest.writeString(emoji)
      dest.writeInt(textRes)
      dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Emoji> {
      override fun createFromParcel(parcel: Parcel): Emoji {
        return Emoji(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt() != 0)
      }

      override fun newArray(size: Int): Array<Emoji?> {
        return arrayOfNulls(size)
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Emoji> = Creator()
    }
  }

  data class Icon(override val id: String, val iconRes: Int, override val textRes: Int, override val isSelected: Boolean = false) : OnboardingSelectionOption(id, textRes, isSelected) {

    /**
     * Both iconRes and textRes are Ints, so swapped reads in the Creator would not fail but would
     * mix up the two resources.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(id)
      dest.writeInt(iconRes)
      dest.writeInt(textRes)
      dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Icon> {
      override fun createFromParcel(parcel: Parcel): Icon {
        return Icon(parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt() != 0)
      }

      override fun newArray(size: Int): Array<Icon?> {
        return arrayOfNulls(size)
      }
    }

    companion object {

      @JvmField
      val CREATOR: Parcelable.Creator<Icon> = Creator()
    }
  }
}
