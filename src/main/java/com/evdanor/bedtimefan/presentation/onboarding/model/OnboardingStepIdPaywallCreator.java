/*
 * Restores the one shared OnboardingStepId.Paywall instance from a Parcel and allocates arrays of
 * that type.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdPaywallCreator implements Parcelable.Creator<OnboardingStepId.Paywall> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.Paywall createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to move past it; its value is ignored, so every call returns the
        // same instance.
        parcel.readInt();
        return OnboardingStepId.Paywall.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.Paywall[] newArray(int size) {
        return new OnboardingStepId.Paywall[size];
    }
}
