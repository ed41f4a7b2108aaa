/*
 * Restores the one shared OnboardingStepId.AgeStep instance from a Parcel and allocates arrays of
 * that type.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdAgeStepCreator implements Parcelable.Creator<OnboardingStepId.AgeStep> {
    @Override
    // android.os.Parcelable.Creator
    public final OnboardingStepId.AgeStep createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to move past it; its value is ignored, so every call returns the
        // same instance.
        parcel.readInt();
        return OnboardingStepId.AgeStep.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.AgeStep[] newArray(int size) {
        return new OnboardingStepId.AgeStep[size];
    }
}
