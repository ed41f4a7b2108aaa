/*
 * Restores the one shared OnboardingStepId.BetterSleepRealFanSleepingStep instance from a Parcel
 * and allocates arrays of that type for Parcelable.Creator.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdBetterSleepRealFanSleepingStepCreator implements Parcelable.Creator<OnboardingStepId.BetterSleepRealFanSleepingStep> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.BetterSleepRealFanSleepingStep createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to step past it in the parcel; its value is ignored, so every call
        // returns the same instance.
        parcel.readInt();
        return OnboardingStepId.BetterSleepRealFanSleepingStep.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.BetterSleepRealFanSleepingStep[] newArray(int size) {
        return new OnboardingStepId.BetterSleepRealFanSleepingStep[size];
    }
}
