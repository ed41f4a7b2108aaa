package unnamed

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * One rewarded ad of the ad unit [id], loaded through the Ads SDK when made. [callbackHolder] holds
 * what to do with the ad's result once it is shown.
 */
class RewardManager(context: Context, val id: String) {
    val callbackHolder = CallbackHolder()
    private val ad = RewardedAd(context, id)
    private var pendingShow: (() -> Unit)? = null

    /** Set when the ad could not be loaded (offline, or no ad to serve); a new manager loads again. */
    var failed = false
        private set

    init {
        ad.loadAd(AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() = runPending()

            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                failed = true
                runPending()
            }
        })
    }

    private fun runPending() {
        pendingShow?.also { pendingShow = null }?.invoke()
    }

    /** Shows the ad, once loaded if it is still loading; an ad that failed to load tells [listener] so. */
    fun show(activity: Activity, listener: RewardedAdCallback) {
        when {
            ad.isLoaded -> ad.show(activity, listener)
            failed -> listener.onRewardedAdFailedToShow(RewardedAdCallback.ERROR_CODE_NOT_READY)
            else -> pendingShow = { show(activity, listener) }
        }
    }

    class CallbackHolder {
        var callback: ((Boolean) -> Unit)? = null
    }
}
