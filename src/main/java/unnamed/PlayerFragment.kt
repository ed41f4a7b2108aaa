package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.evdanor.bedtimefan.shared.model.UISoundEffect
import studios.slumber.common.binding.BindingFragment

/**
 * The home pager's player page: the scene of the chosen sound (a tap on its picture plays or
 * pauses it), its speed buttons, the mix slider while music and a sound are both chosen, the music
 * selector and list, and the banner while full access is absent. Each view follows the library
 * list (which follows the running player) through PlayerUiCallback; selections go through the
 * activity's LibraryViewModel, and what they lead to through the home screen.
 */
class PlayerFragment : BindingFragment<PlayerBinding>(PlayerBindingInflater), SoundScreenPresenter {
    val playerStateViewModel: Lazy<PlayerStateViewModel> = viewModels()

    /** The scenes by sound; the three fans share the fan scene, and rain has none. */
    val renderers: Lazy<Map<CricketsSound, StateRenderer>> = lazy {
        val fan = StateRenderer(this) { TaggedThunk(7, FanSceneFactory(layoutInflater, it, R.raw.scene_fan)) }
        mapOf(
            CricketsSound.DESK_FAN to fan,
            CricketsSound.BOX_FAN to fan,
            CricketsSound.FLOOR_FAN to fan,
            CricketsSound.FIRE to StateRenderer(this) { TaggedThunk(9, SceneViewFactory(layoutInflater, it)) },
            CricketsSound.CRICKETS to StateRenderer(this) { TaggedThunk(5, SceneViewFactory(layoutInflater, it)) },
        )
    }

    var activeRenderer: StateRenderer? = null

    val listAdapter = lazy { ItemListAdapter(PlayerUiCallback(this, 17)) }

    val seekBarListener = lazy { SeekBarListener(getSoundPlayer()) }

    override fun getSoundPlayer(): LibraryViewModel = (parentFragment as HomeFragment).libraryViewModel()

    override fun dispatch(result: TrackSelectionResult?) = (parentFragment as HomeFragment).setCurrentPage(result)

    /** The running player's sound: at its current speed, and at each speed the library lists. */
    override fun getState(): SoundScreenState {
        val state = getSoundPlayer().currentState()
        val effects = libraryList().filterIsInstance<UISoundEffect>()
            .filter { it.soundEffect == state?.soundEffect }
            .associateBy { it.fanSpeed }
        return SoundScreenState(effects[state?.soundEffectSpeed], effects)
    }

    fun refreshViews() = requireBinding.root.requestLayout()

    private fun libraryList(): List<Any> = getSoundPlayer().libraryLazy.value.value.orEmpty()

    private fun state(): PlayerState? = getSoundPlayer().currentState()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding
        val selectorOpen = playerStateViewModel.value.selectorOpen
        binding.itemList.adapter = listAdapter.value
        binding.effectButton.setOnClickListener { PlayerUiCallback(this, 11).invoke(it) }
        binding.firstOptionButton.setOnClickListener { PlayerUiCallback(this, 12).invoke(it) }
        binding.secondOptionButton.setOnClickListener { PlayerUiCallback(this, 13).invoke(it) }
        binding.thirdOptionButton.setOnClickListener { PlayerUiCallback(this, 14).invoke(it) }
        binding.selectorButton.setOnClickListener { selectorOpen.value = selectorOpen.value != true }

        // The page changes with the library list (which follows the player) and the selector.
        val library = getSoundPlayer().libraryLazy.value
        val page = MediatorLiveData<List<Any>>()
        page.addSource(library) { page.value = it }
        page.addSource(selectorOpen) { page.value = libraryList() }
        // A value passes on only when it changes: the list follows every player change, the mix
        // slider's steps included.
        fun show(kind: Int, value: (List<Any>) -> Any?) =
            page.map(value).distinctUntilChanged().observe(viewLifecycleOwner, ObserverAdapter(PlayerUiCallback(this, kind), 1))

        show(0) { state()?.let { PlaybackSnapshot(it.soundEffect, it.isSoundEffectPlaying) } }
        show(1) { list -> if (selectorOpen.value == true) list.filterIsInstance<UIMusic>() else emptyList<Any>() }
        show(3) { state()?.let { it.isSoundEffectPlaying && it.soundEffectSpeed == FanSpeed.SPEED_LOW } }
        show(4) { state()?.let { it.isSoundEffectPlaying && it.soundEffectSpeed == FanSpeed.SPEED_MED } }
        show(5) { state()?.let { it.isSoundEffectPlaying && it.soundEffectSpeed == FanSpeed.SPEED_HI } }
        show(6) { state()?.isSoundEffectPlaying }
        show(7) { getState().touchSoundEffect != null }
        show(8) { state()?.let { it.musicState != PlayState.STOP && it.soundEffectState != PlayState.STOP } }
        show(15) { selectorOpen.value }
        show(16) { list ->
            val state = state()
            list.filterIsInstance<UIMusic>().firstOrNull { it.type == state?.music && state.musicState != PlayState.STOP }
                ?.title ?: getString(R.string.SG_MUSIC)
        }
        show(20) { state()?.volumeProgress }
        show(22) { state()?.getDescription(requireContext())?.first ?: getString(R.string.HOME_PLAYER_TITLE) }
        getSoundPlayer().events.value
            .observe(viewLifecycleOwner, ObserverAdapter(PlayerUiCallback(this, 18), 1))
    }

    override fun onDestroyView() {
        activeRenderer?.stop()
        activeRenderer = null
        super.onDestroyView()
    }
}
