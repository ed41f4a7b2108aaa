/*
 * Restores the one shared OnboardingStepId.HelpBabyExternalNoisesStep instance from a Parcel and
 * allocates arrays of that type for Parcelable.Creator.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdHelpBabyExternalNoisesStepCreator implements Parcelable.Creator<OnboardingStepId.HelpBabyExternalNoisesStep> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.HelpBabyExternalNoisesStep createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to step past it in the parcel; its value is ignored, so every call
        // returns the same instance.
        parcel.readInt();
        return OnboardingStepId.HelpBabyExternalNoisesStep.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.HelpBabyExternalNoisesStep[] newArray(int size) {
        return new OnboardingStepId.HelpBabyExternalNoisesStep[size];
    }
}
