/*
 * Restores the one shared OnboardingStepId.MaskNoisesWhatToListenStep instance from a Parcel and
 * allocates arrays of that type for Parcelable.Creator.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdMaskNoisesWhatToListenStepCreator implements Parcelable.Creator<OnboardingStepId.MaskNoisesWhatToListenStep> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.MaskNoisesWhatToListenStep createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to step past it in the parcel; its value is ignored, so every call
        // returns the same instance.
        parcel.readInt();
        return OnboardingStepId.MaskNoisesWhatToListenStep.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.MaskNoisesWhatToListenStep[] newArray(int size) {
        return new OnboardingStepId.MaskNoisesWhatToListenStep[size];
    }
}
