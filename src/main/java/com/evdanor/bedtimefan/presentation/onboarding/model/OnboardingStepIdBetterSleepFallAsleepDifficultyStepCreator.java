/*
 * Restores the one shared OnboardingStepId.BetterSleepFallAsleepDifficultyStep instance from a
 * Parcel and allocates arrays of that type for Parcelable.Creator.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdBetterSleepFallAsleepDifficultyStepCreator implements Parcelable.Creator<OnboardingStepId.BetterSleepFallAsleepDifficultyStep> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.BetterSleepFallAsleepDifficultyStep createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to step past it in the parcel; its value is ignored, so every call
        // returns the same instance.
        parcel.readInt();
        return OnboardingStepId.BetterSleepFallAsleepDifficultyStep.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.BetterSleepFallAsleepDifficultyStep[] newArray(int size) {
        return new OnboardingStepId.BetterSleepFallAsleepDifficultyStep[size];
    }
}
