package unnamed

import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import studios.slumber.common.Logger
import studios.slumber.common.purchases.domain.AcquiredItem

/**
 * The Ads SDK's callback for a shown rewarded ad (mode 0, the one the app makes): when the ad
 * closes or cannot be shown, the stored callback of the model's ad hears whether the user earned
 * the reward.
 */
class RewardAdListener(
    val mode: Int,
    private val viewModel: RewardViewModel,
    private val reward: AcquiredItem.Individual,
) : RewardedAdCallback() {
    private var earned = false

    override fun onUserEarnedReward(item: RewardItem) {
        earned = true
        Logger.leaveTrace("Reward earned", mapOf("item" to reward.identifier), viewModel.resources)
    }

    override fun onRewardedAdClosed() = report()

    override fun onRewardedAdFailedToShow(errorCode: Int) {
        Logger.leaveTrace("Reward Ad failed to show", mapOf("errorCode" to errorCode), viewModel.resources)
        report()
    }

    private fun report() {
        viewModel.rewardManager?.callbackHolder?.callback?.invoke(earned)
    }
}
