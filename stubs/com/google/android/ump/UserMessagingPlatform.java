/*
 * Stand-in for Google's user-messaging-platform (ad consent forms), which no registry reachable
 * here serves. It holds only the members the app calls. No consent information can be fetched
 * here, so there is never a privacy options form to show: showPrivacyOptionsForm answers, on the
 * main thread as the platform does, with the error the platform gives when no form is available.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return () -> ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                new FormError(FormError.ErrorCode.INVALID_OPERATION, "No privacy options form is available.")));
    }
}
