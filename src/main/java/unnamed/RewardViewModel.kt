package unnamed

import android.app.Activity
import android.app.Application
import com.evdanor.bedtimefan.R
import studios.slumber.common.model.UIErrorMessage
import studios.slumber.common.purchases.domain.AcquiredItem

/** The reward dialog's model: the preloaded rewarded ad and the preferences the unlock is stored in. */
class RewardViewModel(application: Application) : AndroidViewModelBase(application) {
    val resources: Application = application
    val preferences = AppPreferences(application)

    /** The ad ready (or loading) for the next reward; null until preloadRewardAd and after an ad is used. */
    var rewardManager: RewardManager? = null

    /** Starts loading an ad unless one is loaded or loading. */
    fun preloadRewardAd() {
        if (rewardManager?.failed != false) {
            rewardManager = RewardManager(resources, resources.getString(R.string.reward_ad_unit_id))
        }
    }

    /** Loads an ad and shows it when it is ready; [onResult] hears whether the reward was earned. */
    fun showRewardAd(activity: Activity, reward: AcquiredItem.Individual, onResult: (Boolean, UIErrorMessage?) -> Unit) {
        preloadRewardAd()
        val manager = rewardManager!!
        manager.callbackHolder.callback = RewardAdCallback(manager, this, onResult, reward, 1)
        manager.show(activity, RewardAdListener(0, this, reward))
    }
}
