package unnamed

import android.widget.Toast
import com.evdanor.bedtimefan.R
import studios.slumber.common.model.UIErrorMessage
import studios.slumber.common.purchases.domain.AcquiredItem

/**
 * What follows a shown rewarded ad (mode 1, the one the app makes): an earned reward records the
 * item's unlock time, which opens it for 24 hours; either way the used ad is dropped, the next one
 * preloaded and [onResult] told.
 */
class RewardAdCallback(
    private val manager: RewardManager,
    private val viewModel: RewardViewModel,
    private val onResult: (Boolean, UIErrorMessage?) -> Unit,
    private val reward: AcquiredItem.Individual,
    val mode: Int,
) : (Boolean) -> Unit {
    override fun invoke(earned: Boolean) {
        manager.callbackHolder.callback = null
        if (viewModel.rewardManager === manager) viewModel.rewardManager = null
        viewModel.preloadRewardAd()
        if (earned) {
            viewModel.preferences.recordUnlockTime(reward.identifier)
            onResult(true, null)
        } else {
            onResult(false, UIErrorMessage.Toast(viewModel.resources.getString(R.string.reward_not_earned), Toast.LENGTH_LONG))
        }
    }
}
