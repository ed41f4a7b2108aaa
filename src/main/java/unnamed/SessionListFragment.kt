package unnamed

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelLazy

import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.evdanor.bedtimefan.shared.model.UISoundEffect
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.isInternetAvailable
import studios.slumber.common.extensions.setOnSingleClickListener

class SessionListFragment : BindingFragment<SessionListBinding>(SessionListInflater.INSTANCE) {
    /**
     * Following ViewModelLazy's parameter order, producer 0 supplies the store, 2 the factory and
     * 1 the creation extras.
     */
    val viewModelLazy = ViewModelLazy(
        LibraryViewModel::class,
        ActivityViewModelSupplier(this, 0),
        ActivityViewModelSupplier(this, 2),
        ActivityViewModelSupplier(this, 1)
    )
    val adapterLazy = LazyFactory.create(TaggedThunk(14, this))

    /** The activity's library model, which the home screen shares. */
    val viewModel: LibraryViewModel
        get() = viewModelLazy.value

    override fun onResume() {
        super.onResume()
        // Requires this fragment to sit inside a HomeFragment. The reselect listener is set again
        // on every resume.
        val home = parentFragment as HomeFragment
        (home.requireBinding as HomeBinding).bottomNavigation.setOnItemReselectedListener(ListenerAdapter(25, this))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (requireBinding as SessionListBinding).recyclerView.apply {
            adapter = adapterLazy.value as SessionListAdapter
            // A null animator turns off change animations for list updates.
            itemAnimator = null
        }

        (requireBinding as SessionListBinding).actionButton.setOnSingleClickListener(listener = SessionListAction(this, 2))

        (viewModelLazy.value as LibraryViewModel).libraryLazy.value.observe(
            viewLifecycleOwner,
            ObserverAdapter(SessionListAction(this, 0), 1)
        )

        (viewModelLazy.value as LibraryViewModel).events.value.observe(
            viewLifecycleOwner,
            ObserverAdapter(SessionListAction(this, 1), 1)
        )
    }

    /**
     * Shows what a track's selection led to: a locked track offers its 24-hour reward when the
     * scene catalogue has one, else its paywall; an ad comes before the selection plays, after
     * which the pending tracks play.
     */
    fun render(result: TrackSelectionResult?) {
        when (result) {
            is BlockedResult -> {
                val track = result.track
                val type: Any = if (track is UIMusic) track.type else (track as UISoundEffect).soundEffect
                val scene = SoundscapeCatalog.scenes.firstOrNull { (it as SceneItem).track == type } as SceneItem?
                val reward = scene?.takeIf { it.isRewardable }?.rewardItem
                when {
                    reward != null -> RewardDialogFragment.newInstance(reward)
                        .show(parentFragmentManager, RewardDialogFragment::class.java.name)
                    track is UIMusic -> MusicPaywallDialog().show(parentFragmentManager, MusicPaywallDialog::class.java.name)
                    else -> SoundEffectPaywallDialog().show(parentFragmentManager, SoundEffectPaywallDialog::class.java.name)
                }
            }
            ShowAdResult -> showAd { viewModel.pendingTracks.forEach { render(viewModel.selectTrack(it, true)) } }
            else -> Unit
        }
    }

    /** Shows an interstitial ad, then [then]; without a connection, or without an ad, at once. */
    private fun showAd(then: () -> Unit) {
        val context = requireContext()
        if (!context.isInternetAvailable) return then()
        val ad = InterstitialAd(context)
        ad.adUnitId = getString(R.string.interstitial_ad_unit_id)
        ad.adListener = object : AdListener() {
            override fun onAdLoaded() = ad.show()

            override fun onAdFailedToLoad(errorCode: Int) = then()

            override fun onAdClosed() = then()
        }
        ad.loadAd(AdRequest.Builder().build())
    }
}
