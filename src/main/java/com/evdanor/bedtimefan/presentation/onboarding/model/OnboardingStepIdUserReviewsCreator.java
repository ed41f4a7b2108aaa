/*
 * Restores the one shared OnboardingStepId.UserReviews instance from a Parcel and allocates arrays
 * of that type.
 */
package com.evdanor.bedtimefan.presentation.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingStepIdUserReviewsCreator implements Parcelable.Creator<OnboardingStepId.UserReviews> {
    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.UserReviews createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The int is read only to move past it; its value is ignored, so every call returns the
        // same instance.
        parcel.readInt();
        return OnboardingStepId.UserReviews.instance;
    }

    @Override // android.os.Parcelable.Creator
    public final OnboardingStepId.UserReviews[] newArray(int size) {
        return new OnboardingStepId.UserReviews[size];
    }
}
