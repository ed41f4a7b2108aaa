/*
 * A single callback type whose kind picks one of many reactions on the player screen. Most cases
 * take an observed value and push it onto a view in the owner's PlayerBinding; the others answer
 * clicks by opening dialogs or selecting tracks. Several observer cases ignore null, so the views
 * keep their last state. Track-selecting cases pass the sound player's result to owner.dispatch.
 * Every case returns Unit.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.evdanor.bedtimefan.shared.model.UISoundEffect
import com.google.android.gms.ads.AdRequest

class PlayerUiCallback(
    @JvmField val owner: PlayerFragment,
    @JvmField val kind: Int
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val snapshot = p1 as PlaybackSnapshot?
                if (snapshot == null) {
                    return Unit
                }
                val state = snapshot.state
                // The renderer is looked up by the snapshot's key, so a key with no renderer
                // yields null.
                val renderer = (owner.renderers.value as Map<*, *>)[snapshot.key] as StateRenderer?
                val same = owner.activeRenderer == renderer
                val current = owner.activeRenderer
                // The same renderer only re-renders. A different one stops the old renderer,
                // starts the new one, and then renders; a null renderer stops the old one and
                // leaves none active.
                if (same) {
                    current?.render(state)
                } else {
                    current?.stop()
                    owner.activeRenderer = renderer
                    renderer?.start()
                    owner.activeRenderer?.render(state)
                }
                return Unit
            }
            1 -> {
                val list = p1 as List<*>
                val adapter = owner.listAdapter.value as ItemListAdapter
                // The diff is computed against the old items before they are replaced. The new
                // list is set before dispatch, so the adapter already binds from it when it is
                // notified.
                val diff = DiffUtil.calculateDiff(ListDiffCallback(adapter.items, list, 2))
                adapter.items = list
                diff.dispatchUpdatesTo(adapter)
                return Unit
            }
            2 -> {
                val value = p1 as Boolean?
                if (value != null) {
                    (owner.requireBinding as PlayerBinding).statusView.visibility =
                        if (value == true) View.VISIBLE else View.GONE
                }
                return Unit
            }
            3 -> {
                val value = p1 as Boolean?
                if (value != null) {
                    (owner.requireBinding as PlayerBinding).firstOptionButton.isSelected = value == true
                }
                return Unit
            }
            4 -> {
                val value = p1 as Boolean?
                if (value != null) {
                    (owner.requireBinding as PlayerBinding).secondOptionButton.isSelected = value == true
                }
                return Unit
            }
            5 -> {
                val value = p1 as Boolean?
                if (value != null) {
                    (owner.requireBinding as PlayerBinding).thirdOptionButton.isSelected = value == true
                }
                return Unit
            }
            6 -> {
                val value = p1 as Boolean?
                if (value != null) {
                    (owner.requireBinding as PlayerBinding).effectButton.isSelected = value == true
                }
                return Unit
            }
            7 -> {
                val value = p1 as Boolean?
                if (value != null) {
                    (owner.requireBinding as PlayerBinding).effectButton.visibility =
                        if (value == true) View.VISIBLE else View.GONE
                }
                return Unit
            }
            8 -> {
                val value = p1 as Boolean?
                if (value != null) {
                    val group: Group = (owner.requireBinding as PlayerBinding).seekBarGroup
                    group.visibility = if (value == true) View.VISIBLE else View.GONE
                    // The seek listener is attached only while the group is visible, and it is
                    // detached when the group is hidden.
                    if (value == true) {
                        (owner.requireBinding as PlayerBinding).seekBar
                            .setOnSeekBarChangeListener(owner.seekBarListener.value as SeekBarListener)
                    } else {
                        (owner.requireBinding as PlayerBinding).seekBar.setOnSeekBarChangeListener(null)
                    }
                    owner.refreshViews()
                }
                return Unit
            }
            9 -> {
                // Play and pause are toggled only in the active state, and nothing happens when no
                // player instance exists; otherwise the info dialog opens.
                if ((owner.playerStateViewModel.value as PlayerStateViewModel).activeState()) {
                    BedtimeFanPlayer.instance?.togglePlayPause()
                } else {
                    PlayerInfoDialog().show(owner.parentFragmentManager, PlayerInfoDialog::class.java.name)
                }
                return Unit
            }
            10 -> {
                OptionsDialog().show(owner.parentFragmentManager, OptionsDialog::class.java.name)
                return Unit
            }
            11 -> {
                // Only a touch sound effect that is present gets selected.
                val effect = owner.getState().touchSoundEffect
                if (effect != null) {
                    owner.dispatch(owner.getSoundPlayer().selectTrack(effect, false))
                }
                return Unit
            }
            12 -> {
                // Each speed case looks up its own FanSpeed entry, and a missing effect does
                // nothing.
                val effect = owner.getState().speedEffects[FanSpeed.SPEED_LOW] as UISoundEffect?
                if (effect != null) {
                    owner.dispatch(owner.getSoundPlayer().selectTrack(effect, false))
                }
                return Unit
            }
            13 -> {
                val effect = owner.getState().speedEffects[FanSpeed.SPEED_MED] as UISoundEffect?
                if (effect != null) {
                    owner.dispatch(owner.getSoundPlayer().selectTrack(effect, false))
                }
                return Unit
            }
            14 -> {
                val effect = owner.getState().speedEffects[FanSpeed.SPEED_HI] as UISoundEffect?
                if (effect != null) {
                    owner.dispatch(owner.getSoundPlayer().selectTrack(effect, false))
                }
                return Unit
            }
            15 -> {
                // True and false pick two different end drawables for the selector button.
                if ((p1 as Boolean?) == true) {
                    (owner.requireBinding as PlayerBinding).selectorButton
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165436, 0)
                } else {
                    (owner.requireBinding as PlayerBinding).selectorButton
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165435, 0)
                }
                return Unit
            }
            16 -> {
                // Unlike the other text cases, null is applied here and clears the text.
                val text = p1 as String?
                (owner.requireBinding as PlayerBinding).selectorButton.text = text
                return Unit
            }
            17 -> {
                // The cast is not nullable, so a null value throws here.
                val music = p1 as UIMusic
                owner.dispatch(owner.getSoundPlayer().selectTrack(music, false))
                return Unit
            }
            18 -> {
                // True only loads an ad request into revealView without changing its visibility,
                // while false hides it.
                if ((p1 as Boolean?) == true) {
                    val banner = (owner.requireBinding as PlayerBinding).revealView
                    val spec = AdRequest.Builder()
                    banner.loadAd(spec.build())
                } else {
                    (owner.requireBinding as PlayerBinding).revealView.visibility = View.GONE
                }
                return Unit
            }
            19 -> {
                val padding = p1 as Int
                val spacer: View = (owner.requireBinding as PlayerBinding).bottomSpacer
                // Only the bottom padding is set; the other three sides become zero.
                spacer.setPaddingRelative(0, 0, 0, padding)
                return Unit
            }
            20 -> {
                val progress = p1 as Int?
                if (progress != null) {
                    (owner.requireBinding as PlayerBinding).seekBar.progress = progress
                }
                return Unit
            }
            21 -> {
                val text = p1 as String?
                if (text != null) {
                    (owner.requireBinding as PlayerBinding).statusText.text = text
                }
                return Unit
            }
            else -> {
                // The title is written to both the expanded and the collapsed title views, so the
                // two stay in sync.
                val text = p1 as String?
                if (text != null) {
                    (owner.requireBinding as PlayerBinding).titleText.text = text
                    (owner.requireBinding as PlayerBinding).collapsedTitleText.text = text
                }
                return Unit
            }
        }
    }
}
