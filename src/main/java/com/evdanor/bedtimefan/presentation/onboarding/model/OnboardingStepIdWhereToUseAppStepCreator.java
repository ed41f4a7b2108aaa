/*
 * Restores the one shared OnboardingStepId.WhereToUseAppStep instance from a Parcel and allocates
 * arrays of that type for Parcelable.Creator.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdWhereToUseAppStepCreator implements Parcelable.Creator<OnboardingStepId.WhereToUseAppStep> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.WhereToUseAppStep createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to move past it; its value is ignored, so every call returns the
        // same instance.
        parcel.readInt();
        return OnboardingStepId.WhereToUseAppStep.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.WhereToUseAppStep[] newArray(int size) {
        return new OnboardingStepId.WhereToUseAppStep[size];
    }
}
