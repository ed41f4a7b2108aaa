package unnamed

import com.evdanor.bedtimefan.shared.model.UISoundEffect

/**
 * A screen that plays a sound effect when its picture is tapped (see SoundEffectTouchListener):
 * its state, the library model that selects tracks, and where a selection's result goes.
 */
interface SoundScreenPresenter {
    fun getState(): SoundScreenState

    fun getSoundPlayer(): LibraryViewModel

    fun dispatch(result: TrackSelectionResult?)
}

/**
 * What a sound screen shows: the effect its picture (and its effect button) plays when tapped, if
 * any, and the same sound at each speed it offers.
 */
class SoundScreenState(
    @JvmField val touchSoundEffect: UISoundEffect?,
    @JvmField val speedEffects: Map<FanSpeed, UISoundEffect>,
)
