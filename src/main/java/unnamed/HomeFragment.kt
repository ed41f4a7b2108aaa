/*
 * A fragment for the home screen, which hosts a tab view pager with bottom navigation, a
 * permission prompt, an upsell banner, a sleep-timer label and a music panel. Its view models sit
 * in ViewModelHolder fields, each built from numbered HomeFragmentProducer instances.
 * onViewCreated wires the binding's views to those view models and subscribes observers tied to
 * the view lifecycle. Track selections come back as TrackSelectionResult values and go through
 * setCurrentPage. From there the fragment opens a reward dialog, raises a paywall alert, shows an
 * interstitial ad and then replays the pending tracks, or adds a review prompt.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.evdanor.bedtimefan.shared.model.UISoundEffect
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import studios.slumber.common.extensions.isInternetAvailable
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.extensions.updateTopAndBottomSystemBarSpaces
import studios.slumber.common.purchases.presentation.PurchaseViewModel

class HomeFragment :
    Presenter(HomeBindingInflater) {
    /**
     * This is a field initializer because activity result launchers must be registered before the
     * fragment reaches the created state.
     */
    @JvmField
    val permissionLauncher =
        registerForActivityResult(ResultContract(1), ResultCallback())

    @JvmField
    val playerViewModel = ViewModelHolder(
        PlayerViewModel::class,
        HomeFragmentProducer(this, 10),
        HomeFragmentProducer(this, 13),
        HomeFragmentProducer(this, 12),
    )

    @JvmField
    val settingsViewModel = ViewModelHolder(
        SettingsViewModel::class,
        HomeFragmentProducer(this, 14),
        HomeFragmentProducer(this, 16),
        HomeFragmentProducer(this, 15),
    )

    @JvmField
    val soundViewModel = ViewModelHolder(
        SoundViewModel::class,
        HomeFragmentProducer(this, 17),
        HomeFragmentProducer(this, 19),
        HomeFragmentProducer(this, 18),
    )

    @JvmField
    val tabViewModel = ViewModelHolder(
        TabViewModel::class,
        HomeFragmentProducer(this, 0),
        HomeFragmentProducer(this, 2),
        HomeFragmentProducer(this, 1),
    )

    @JvmField
    val musicViewModel = ViewModelHolder(
        MusicViewModel::class,
        HomeFragmentProducer(this, 3),
        HomeFragmentProducer(this, 5),
        HomeFragmentProducer(this, 4),
    )

    @JvmField
    val effectsViewModel = ViewModelHolder(
        EffectsViewModel::class,
        HomeFragmentProducer(this, 6),
        HomeFragmentProducer(this, 8),
        HomeFragmentProducer(this, 7),
    )

    /**
     * Unlike the other holders, its second producer is a TaggedThunk rather than a
     * HomeFragmentProducer.
     */
    @JvmField
    val purchaseViewModel = ViewModelHolder(
        PurchaseViewModel::class,
        HomeFragmentProducer(this, 9),
        TaggedThunk(16, this),
        HomeFragmentProducer(this, 11),
    )

    /** AppViewModel and TabViewModel are both the activity's AppStartViewModel. */
    @JvmField
    val appViewModel = tabViewModel

    /** The sleep-timer text; a tap on it opens the timer dialog. */
    val timerViewModel: TimerViewModel by activityViewModels()

    /** The activity's library view model, which plays and pauses the tracks. */
    fun libraryViewModel(): LibraryViewModel = ViewModelProvider(requireActivity())[LibraryViewModel::class.java]

    /**
     * The page is only set when it differs, so an already-current page does not get a redundant
     * page change request.
     */
    fun setCurrentPage(index: Int) {
        if ((requireBinding as HomeBinding).viewPager.currentItem != index) {
            (requireBinding as HomeBinding).viewPager.currentItem = index
        }
    }

    /**
     * Shows what a track's selection (in the library list or the panel's play button) led to: a
     * locked track offers its 24-hour reward when the scene catalogue has one, else asks for its
     * paywall; an ad comes before the selection plays, after which the pending tracks play; when the
     * review rules are met, the review prompt.
     */
    fun setCurrentPage(result: TrackSelectionResult?) {
        when (result) {
            is BlockedResult -> {
                val track = result.track
                // The catalogue is keyed by the music's type for UIMusic and by the soundEffect
                // otherwise; a track of any other type fails the cast.
                val type: Any = if (track is UIMusic) track.type else (track as UISoundEffect).soundEffect
                val scene = SoundscapeCatalog.scenes.firstOrNull { (it as SceneItem).track == type } as SceneItem?
                val reward = scene?.takeIf { it.isRewardable }?.rewardItem
                // A reward dialog is offered only when a matching scene exists and is rewardable;
                // a missing scene, or a scene without a reward, falls back to the paywall alert.
                if (reward != null) {
                    RewardDialogFragment.newInstance(reward).show(parentFragmentManager, RewardDialogFragment::class.java.name)
                } else {
                    (effectsViewModel.value as EffectsViewModel).alertData.value.update(
                        if (track is UIMusic) PaywallEvent.PAYWALL_SOUND_MUSIC else PaywallEvent.PAYWALL_SOUND_EFFECT,
                    )
                }
            }
            // The prompt is added as a child fragment, tagged with its class name.
            ReviewPromptResult -> childFragmentManager.beginTransaction().add(ReviewPromptFragment(), ReviewPromptFragment::class.java.name).commit()
            ShowAdResult -> showAd {
                val library = libraryViewModel()
                // Each pending track is selected again with true, and each result is fed back
                // here, so a further ShowAdResult would start another ad.
                library.pendingTracks.forEach { setCurrentPage(library.selectTrack(it, true)) }
            }
            else -> Unit
        }
    }

    /** Shows an interstitial ad, then [then]; without a connection, or without an ad, at once. */
    private fun showAd(then: () -> Unit) {
        val context = requireContext()
        // Offline, the follow-up runs at once and no ad is requested.
        if (!context.isInternetAvailable) return then()
        val ad = InterstitialAd(context)
        ad.adUnitId = getString(R.string.interstitial_ad_unit_id)
        // The follow-up runs once on either path: after a failed load, or after the loaded ad has
        // been shown and closed.
        ad.adListener = object : AdListener() {
            override fun onAdLoaded() = ad.show()

            override fun onAdFailedToLoad(errorCode: Int) = then()

            override fun onAdClosed() = then()
        }
        ad.loadAd(AdRequest.Builder().build())
    }

    override fun onViewCreated(view:
                               View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireBinding as HomeBinding).permissionPrompt.enableButton.setText(R.string.SG_ENABLE)
        (requireBinding as HomeBinding).permissionPrompt.messageText.setText(R.string.SG_PLAYER_PERMISSIONS_MESSAGE)
        (requireBinding as HomeBinding).permissionPrompt.enableButton.setOnSingleClickListener {
            HomeAction(this, 5).invoke(it)
        }

        val pager = (requireBinding as HomeBinding).viewPager
        // The page callback is registered before the adapter is set, so it also sees the first
        // page settle.
        val pageCallback = IndexedPageCallback(2, this)
        pager.registerOnPageChangeCallback(pageCallback)
        (requireBinding as HomeBinding).bottomNavigation.setOnItemSelectedListener(IndexedListener(26, this))

        (requireBinding as HomeBinding).viewPager.adapter = HomePagerAdapter(this)

        (requireBinding as HomeBinding).viewPager.offscreenPageLimit = 4
        ((requireBinding as HomeBinding).upsellBanner.button as ConstraintLayout).setOnSingleClickListener {
            HomeAction(this, 6).invoke(it)
        }
        val tabModel = tabViewModel
        (tabModel.value as TabViewModel).shouldDisplaySnackbar.observe(
            viewLifecycleOwner,
            EventObserver(HomeAction(this, 0), 5),
        )
        // appViewModel is the same holder as tabViewModel, so its value is read here as an
        // AppViewModel.
        LiveDataConverter.fromFlow((appViewModel.value as AppViewModel).state.value as DataFlow)
            .observe(
                viewLifecycleOwner,
                EventObserver(HomeAction(this, 1), 5),
            )
        LiveDataConverter.fromFlow((effectsViewModel.value as EffectsViewModel).alertData.value as DataFlow)
            .observe(
                viewLifecycleOwner,
                EventObserver(HomeAction(this, 2), 5),
            )
        ((musicViewModel.value as MusicViewModel).data.value as ObservableData).observe(
            viewLifecycleOwner,
            EventObserver(HomeAction(this, 3), 5),
        )
        // Only a change of visibility is passed on: each visible call adds a layout listener.
        ((musicViewModel.value as MusicViewModel).data.value as ObservableData).map { it != null }.distinctUntilChanged()
            .observe(viewLifecycleOwner) { updateBottomPanel(this, it) }
        timerViewModel.labelData.value.observe(viewLifecycleOwner) { (requireBinding as HomeBinding).actionTimerTextView.text = it }
        (requireBinding as HomeBinding).actionTimerTextView.setOnSingleClickListener {
            // Tapping the timer label opens the timer dialog on the parent fragment manager.
            TimerDialogFragment().show(parentFragmentManager, TimerDialogFragment::class.java.name)
        }
        (purchaseViewModel.value as PurchaseViewModel).hasFullAccess.observe(
            viewLifecycleOwner,
            EventObserver(HomeAction(this, 4), 5),
        )

        // System bar spacing is applied to the container only while the fragment is attached to an
        // activity.
        activity?.let {
            val container = (requireBinding as HomeBinding).container
            it.updateTopAndBottomSystemBarSpaces(container, true, false)
        }

        (tabModel.value as TabViewModel).isSnackbarShown = true
    }

    companion object {
        @JvmStatic
        fun setSelectedTab(fragment: HomeFragment, id: Int) {
            // Re-selecting the item that is already selected is skipped, so the listener set in
            // onViewCreated does not fire for a tab that is already showing.
            if ((fragment.requireBinding as HomeBinding).bottomNavigation.selectedItemId != id) {
                (fragment.requireBinding as HomeBinding).bottomNavigation.selectedItemId = id
            }
        }

        @JvmStatic
        fun updateBottomPanel(fragment: HomeFragment, visible: Boolean) {
            // The listener is added before the banner turns visible, so it is in place for the
            // layout pass that the visibility change starts.
            if (visible) {
                ((fragment.requireBinding as HomeBinding).upsellBanner.layout as ConstraintLayout)
                    .addOnLayoutChangeListener(HomeLayoutListener(fragment, 0))
            }

            ((fragment.requireBinding as HomeBinding).upsellBanner.layout as ConstraintLayout).visibility =
                if (visible) View.VISIBLE else View.GONE
        }
    }
}
