package unnamed

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import studios.slumber.common.Logger

/** Hears the privacy options form close; a form that could not be shown is logged. */
class PrivacyOptionsDismissListener(private val billingViewModel: BillingViewModel) :
    ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) {
            Logger.logError(Throwable("${formError.errorCode}: ${formError.message}"), billingViewModel.getApplication())
        }
    }
}
