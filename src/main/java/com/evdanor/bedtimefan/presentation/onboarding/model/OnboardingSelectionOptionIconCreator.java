package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingSelectionOptionIconCreator implements Parcelable.Creator<OnboardingSelectionOption.Icon> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingSelectionOption.Icon createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Fields are read in write order: id, icon, text, then an int where any nonzero value
        // means true.
        return new OnboardingSelectionOption.Icon(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt() != 0);
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingSelectionOption.Icon[] newArray(int size) {
        return new OnboardingSelectionOption.Icon[size];
    }
}
