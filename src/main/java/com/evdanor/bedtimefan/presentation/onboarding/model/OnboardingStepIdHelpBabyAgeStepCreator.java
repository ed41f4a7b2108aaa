/*
 * Restores the one shared OnboardingStepId.HelpBabyAgeStep instance from a Parcel and allocates
 * arrays of that type for Parcelable.Creator.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdHelpBabyAgeStepCreator implements Parcelable.Creator<OnboardingStepId.HelpBabyAgeStep> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.HelpBabyAgeStep createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to move past it; its value is ignored, so every call returns the
        // same instance.
        parcel.readInt();
        return OnboardingStepId.HelpBabyAgeStep.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.HelpBabyAgeStep[] newArray(int size) {
        return new OnboardingStepId.HelpBabyAgeStep[size];
    }
}
