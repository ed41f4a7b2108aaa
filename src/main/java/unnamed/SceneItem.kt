package unnamed

import studios.slumber.common.purchases.domain.AcquiredItem

/**
 * A locked track's scene in the catalogue: [id] is the track's number (its duration), [track] the
 * CricketsSound or MusicType, then its picture, the picture's aspect ratio, description and title,
 * whether a rewarded ad unlocks it, the three layout flags, and the item the reward unlocks.
 */
data class SceneItem(
    @JvmField val id: Long,
    @JvmField val track: Any,
    @JvmField val imageRes: Int,
    @JvmField val aspectRatio: String,
    @JvmField val descriptionRes: Int,
    @JvmField val titleRes: Int,
    @JvmField val isRewardable: Boolean,
    @JvmField val isMusic: Boolean,
    @JvmField val isSoundEffect: Boolean,
    @JvmField val isWide: Boolean,
    @JvmField val rewardItem: AcquiredItem.Individual?,
)
