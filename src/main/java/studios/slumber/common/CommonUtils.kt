package studios.slumber.common

import com.appsflyer.AppsFlyerLib
import com.bugsnag.android.Bugsnag
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.revenuecat.purchases.Purchases

object CommonUtils {

    /**
     * Hands the user id to the crash reporter, analytics and attribution; with [logInPurchases]
     * the configured purchases SDK also switches to this user.
     */
    fun updateUserId(userId: String, logInPurchases: Boolean) {
        if (Bugsnag.isStarted()) Bugsnag.setUser(userId, null, null)
        Firebase.analytics.setUserId(userId)
        AppsFlyerLib.getInstance().setCustomerUserId(userId)
        if (logInPurchases && Purchases.isConfigured) {
            Purchases.sharedInstance.logIn(userId)
        }
        Logger.leaveTrace("User id updated")
    }
}
