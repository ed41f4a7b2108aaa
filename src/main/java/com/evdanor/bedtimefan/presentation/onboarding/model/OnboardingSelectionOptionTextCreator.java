/*
 * Rebuilds OnboardingSelectionOption.Text from a Parcel and allocates arrays of it, as
 * Parcelable.Creator requires.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingSelectionOptionTextCreator implements Parcelable.Creator<OnboardingSelectionOption.Text> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingSelectionOption.Text createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Reads a string, an int and an int flag in the writer's order; 0 gives false and any
        // other value, such as 1, gives true.
        return new OnboardingSelectionOption.Text(parcel.readString(), parcel.readInt(), parcel.readInt() != 0);
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingSelectionOption.Text[] newArray(int size) {
        return new OnboardingSelectionOption.Text[size];
    }
}
