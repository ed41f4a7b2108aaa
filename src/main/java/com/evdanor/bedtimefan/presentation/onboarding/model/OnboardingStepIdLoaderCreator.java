/*
 * Restores the one shared OnboardingStepId.Loader instance from a Parcel and allocates arrays of
 * that type.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdLoaderCreator implements Parcelable.Creator<OnboardingStepId.Loader> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.Loader createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to move past it; its value is ignored, so every call returns the
        // same instance.
        parcel.readInt();
        return OnboardingStepId.Loader.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.Loader[] newArray(int size) {
        return new OnboardingStepId.Loader[size];
    }
}
