package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingSelectionOptionEmojiCreator implements Parcelable.Creator<OnboardingSelectionOption.Emoji> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingSelectionOption.Emoji createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Fields are read in write order: id, emoji, text, then an int where any nonzero value
        // means true.
        return new OnboardingSelectionOption.Emoji(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0);
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingSelectionOption.Emoji[] newArray(int size) {
        return new OnboardingSelectionOption.Emoji[size];
    }
}
