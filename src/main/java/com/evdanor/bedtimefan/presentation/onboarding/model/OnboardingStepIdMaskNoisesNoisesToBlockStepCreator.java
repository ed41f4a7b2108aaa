/*
 * Restores the one shared OnboardingStepId.MaskNoisesNoisesToBlockStep instance from a Parcel and
 * allocates arrays of that type for Parcelable.Creator.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdMaskNoisesNoisesToBlockStepCreator implements Parcelable.Creator<OnboardingStepId.MaskNoisesNoisesToBlockStep> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.MaskNoisesNoisesToBlockStep createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to step past it in the parcel; its value is ignored, so every call
        // returns the same instance.
        parcel.readInt();
        return OnboardingStepId.MaskNoisesNoisesToBlockStep.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.MaskNoisesNoisesToBlockStep[] newArray(int size) {
        return new OnboardingStepId.MaskNoisesNoisesToBlockStep[size];
    }
}
