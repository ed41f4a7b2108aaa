/*
 * Restores the one shared OnboardingStepId.Welcome instance from a Parcel and allocates arrays of
 * that type.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdWelcomeCreator implements Parcelable.Creator<OnboardingStepId.Welcome> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.Welcome createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to move past it; its value is ignored, so every call returns the
        // same instance.
        parcel.readInt();
        return OnboardingStepId.Welcome.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.Welcome[] newArray(int size) {
        return new OnboardingStepId.Welcome[size];
    }
}
