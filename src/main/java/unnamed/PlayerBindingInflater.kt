/*
 * Builds PlayerBinding from fragment_player by finding each view by id, in the order of the
 * binding's constructor. requireViewById throws for an absent id, so a layout that lacks one fails
 * here at once.
 */
package unnamed

import android.view.LayoutInflater
import com.evdanor.bedtimefan.R

/** Inflates the player page and binds its views. */
object PlayerBindingInflater : (LayoutInflater) -> PlayerBinding {
    override fun invoke(inflater: LayoutInflater): PlayerBinding {
        // Inflated without a parent; the root comes back unattached.
        val root = inflater.inflate(R.layout.fragment_player, null, false)
        // Argument order must match the constructor: currentlyPlayingLayout becomes
        // sceneContainer, the four speed buttons fill effectButton to thirdOptionButton, and
        // volumeGroup and volumeSeekBar fill the seek bar fields.
        return PlayerBinding(
            root,
            root.requireViewById(R.id.titleText),
            root.requireViewById(R.id.collapsedTitleText),
            root.requireViewById(R.id.statusView),
            root.requireViewById(R.id.statusText),
            root.requireViewById(R.id.currentlyPlayingLayout),
            root.requireViewById(R.id.buttonSpeedOff),
            root.requireViewById(R.id.buttonSpeedLow),
            root.requireViewById(R.id.buttonSpeedMed),
            root.requireViewById(R.id.buttonSpeedHi),
            root.requireViewById(R.id.volumeGroup),
            root.requireViewById(R.id.volumeSeekBar),
            root.requireViewById(R.id.musicSelectorButton),
            root.requireViewById(R.id.musicRecyclerView),
            root.requireViewById(R.id.bannerAdView),
            root.requireViewById(R.id.bottomSpacer),
        )
    }
}
