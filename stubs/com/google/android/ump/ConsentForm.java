/* Stand-in for the user-messaging-platform's consent form type: see UserMessagingPlatform. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
