/*
 * Handles clicks in the reward dialog. actionId chooses between opening a test dialog, forwarding
 * to the plus button, starting a rewarded ad and plain dismissal. The ad action checks the reward
 * item and then connectivity, and reports each failure through a RewardResultCallback as a toast
 * or an alert. Otherwise it shows the ad through the view model's rewardManager when one exists,
 * or falls back to the view model's own showRewardAd followed by a preload.
 */
package unnamed

import android.view.View
import com.evdanor.bedtimefan.R
import studios.slumber.common.Logger
import studios.slumber.common.extensions.isInternetAvailable
import studios.slumber.common.model.UIErrorMessage

class RewardAdClickListener(
    private val fragment: RewardDialogFragment,
    private val actionId: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                fragment.dismissAllowingStateLoss()
                // The reward dialog is dismissed first, then the test dialog is shown on the
                // parent fragment manager, tagged with its class name.
                TestDialogFragment().show(fragment.parentFragmentManager, TestDialogFragment::class.java.name)
            }

            1 -> {
                // Simulates a tap on the plus button, so this view runs the same listener as that
                // button.
                fragment.requireBinding.buttonPlus.callOnClick()
            }

            2 -> {
                val viewModel = fragment.viewModel.value
                with(viewModel) {
                    val reward = fragment.args.rewardArgs?.rewardItem
                    // One callback, bound to this fragment, is shared by every branch below, so
                    // failures and ad results report to the same place.
                    val onResult = RewardResultCallback(0, fragment)
                    val context = fragment.requireActivity()
                    // The view model's resources value serves as both the string source and the
                    // logging context below.
                    val resources = this.resources
                    when {
                        // The reward is checked before connectivity, so a null reward shows the
                        // generic error even when the device is offline.
                        reward == null -> {
                            with(Logger) {
                                logError(
                                    Throwable("Invalid reward item"),
                                    resources,
                                )
                                // The toast text is the generic error string formatted with the
                                // settings and email-us strings as its two arguments.
                                onResult(
                                    false,
                                    UIErrorMessage.Toast(
                                        resources.getString(
                                            R.string.SG_GENERIC_ERROR,
                                            resources.getString(R.string.SG_SETTINGS),
                                            resources.getString(R.string.SETTINGS_EMAIL_US)
                                        ),
                                        1,
                                    ),
                                )
                            }
                        }

                        !resources.isInternetAvailable -> {
                            with(Logger) {
                                leaveTrace("Invalid reward item", context = resources)
                                onResult(
                                    false,
                                    UIErrorMessage.Alert(
                                        title = resources.getString(R.string.SG_INTERNET_REQUIRED_TITLE),
                                        message = resources.getString(R.string.SG_INTERNET_REQUIRED_DESCRIPTION),
                                        positiveButton = resources.getString(R.string.SG_OK),
                                        actionListener = RewardAlertCallback(),
                                        theme = R.style.BedtimeFanDialogTheme
                                    )
                                )
                            }
                        }

                        else -> {
                            with(rewardManager) {
                                if (this != null) {
                                    // The callback is installed on callbackHolder before show is
                                    // called, and it gets the manager, view model, result callback
                                    // and reward.
                                    callbackHolder.callback = RewardAdCallback(this, viewModel, onResult, reward, 1)
                                    show(
                                        context,
                                        RewardAdListener(0, viewModel, reward)
                                    )
                                    // The trace includes the manager's id under adUnitId and is
                                    // written only on the manager path.
                                    Logger.leaveTrace("Reward Ad triggered", mapOf("adUnitId" to id), resources)
                                } else {
                                    // With no rewardManager, the view model shows the ad itself
                                    // and then calls preloadRewardAd.
                                    showRewardAd(context, reward, onResult)
                                    preloadRewardAd()
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // Every id other than 0, 1 and 2 only dismisses the dialog.
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
