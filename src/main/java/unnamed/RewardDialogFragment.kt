/*
 * A dialog fragment that offers a locked item. onCreate starts preloading a rewarded ad in a
 * fragment-scoped RewardViewModel, so an ad may be ready before the watch button is tapped. The
 * view binding lives only between onCreateView and onDestroyView. newInstance puts the item's
 * identifier into the arguments, and args rebuilds an AcquiredItem.Individual from it on each
 * read.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.evdanor.bedtimefan.R
import studios.slumber.common.purchases.domain.AcquiredItem
import studios.slumber.common.purchases.presentation.PurchaseViewModel

/**
 * Offers a locked item for 24 hours after a rewarded ad, or the subscription: each button is a
 * RewardAdClickListener action (0 the paywall, 1 the plus button, 2 the ad, 3 close).
 */
class RewardDialogFragment : DialogFragment() {
    /**
     * Non-null only while the view exists, so the fragment holds no destroyed views.
     */
    private var binding: RewardDialogBinding? = null

    /**
     * checkNotNull throws IllegalStateException when this is read before onCreateView or after
     * onDestroyView.
     */
    val requireBinding: RewardDialogBinding
        get() = checkNotNull(binding) { "Binding read outside the view lifetime of $this" }

    /**
     * Scoped to this fragment, while purchaseViewModel is shared with the hosting activity.
     */
    val viewModel: Lazy<RewardViewModel> = viewModels()
    val purchaseViewModel: PurchaseViewModel by activityViewModels()

    /** The item to unlock, from the arguments newInstance gives. */
    val args: RewardDialogArgs
        get() = RewardDialogArgs(arguments?.getString(REWARD_ITEM)?.let { RewardArgs(AcquiredItem.Individual(it)) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A repeat call does nothing while an ad is loaded or loading, so recreating the dialog
        // does not start a second load.
        viewModel.value.preloadRewardAd()
    }

    /**
     * The layout is inflated without attaching it to container, and the binding is kept before its
     * root is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RewardDialogBinding(inflater.inflate(R.layout.dialog_reward, container, false)).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding) {
            buttonPlus.setOnClickListener(RewardAdClickListener(this@RewardDialogFragment, 0))
            plusText.setOnClickListener(RewardAdClickListener(this@RewardDialogFragment, 1))
            buttonWatch.setOnClickListener(RewardAdClickListener(this@RewardDialogFragment, 2))
            closeButton.setOnClickListener(RewardAdClickListener(this@RewardDialogFragment, 3))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this makes any later requireBinding read fail rather than touch views that are
        // gone.
        binding = null
    }

    companion object {
        /**
         * The bundle key that newInstance writes the identifier under and args reads it back from.
         */
        private const val REWARD_ITEM = "rewardItem"

        /** The dialog for [item], as a locked track's selection opens it. */
        @JvmStatic
        fun newInstance(item: AcquiredItem.Individual) =
            RewardDialogFragment().apply { arguments = bundleOf(REWARD_ITEM to item.identifier) }
    }
}

/**
 * rewardArgs is null when the arguments hold no identifier.
 */
class RewardDialogArgs(val rewardArgs: RewardArgs?)

class RewardArgs(val rewardItem: AcquiredItem.Individual)

/** The views of dialog_reward. */
class RewardDialogBinding(private val rootView: View) : ViewBinding {
    /**
     * requireViewById throws at inflation if dialog_reward lacks an id, rather than failing later
     * on a click.
     */
    val buttonWatch: Button = rootView.requireViewById<Button>(R.id.buttonWatch)
    val buttonPlus: Button = rootView.requireViewById<Button>(R.id.buttonPlus)
    val plusText: TextView = rootView.requireViewById<TextView>(R.id.plusText)
    val closeButton: Button = rootView.requireViewById<Button>(R.id.rewardCloseButton)

    override fun getRoot(): View = rootView
}
