/*
 * Builds, once at class load, a fixed list of seven SceneItem entries. The first three are
 * CricketsSound scenes (crickets, rain, fire) with ids 15 to 13 and ratio "1:1". The last four are
 * MusicType scenes with ids 4 down to 1 and ratio "4:3". The list keeps the array order below, so
 * ids run 15, 14, 13, 4, 3, 2, 1.
 */
package unnamed;

import com.evdanor.bedtimefan.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

import studios.slumber.common.purchases.domain.AcquiredItem;

public abstract class SoundscapeCatalog {

    public static final List scenes;

    static {
        CricketsSound crickets = CricketsSound.CRICKETS;
        AcquiredItem.Individual cricketsItem = RewardedItems.crickets;
        // The three sound scenes share one description string and the same flag pattern true,
        // false, true, false, and each is linked to its own RewardedItems entry.
        SceneItem cricketsScene = new SceneItem(15L, crickets, 2131165351, "1:1", R.string.REWARDED_VIDEO_SCENE_DESCRIPTION, R.string.SG_CRICKETS, true, false, true, false, cricketsItem);
        CricketsSound rain = CricketsSound.RAIN;
        AcquiredItem.Individual rainItem = RewardedItems.rain;
        SceneItem rainScene = new SceneItem(14L, rain, 2131165529, "1:1", R.string.REWARDED_VIDEO_SCENE_DESCRIPTION, R.string.SG_RAIN, true, false, true, false, rainItem);
        CricketsSound fire = CricketsSound.FIRE;
        AcquiredItem.Individual fireItem = RewardedItems.fire;
        SceneItem fireScene = new SceneItem(13L, fire, 2131165364, "1:1", R.string.REWARDED_VIDEO_SCENE_DESCRIPTION, R.string.SG_FIRE, true, false, true, false, fireItem);
        MusicType soothe = MusicType.SOOTHE;
        AcquiredItem.Individual sootheItem = RewardedItems.soothe;
        // Soothe is the only music scene with a RewardedItems entry. It and the sound scenes pass
        // true as the first flag, while the three music scenes given null pass false.
        SceneItem sootheScene = new SceneItem(4L, soothe, 2131165549, "4:3", R.string.REWARD_VIDEO_SLEEP_MUSIC_DESCRIPTION_SOOTHE, R.string.SLEEP_MUSIC_SOOTHE, true, true, false, true, sootheItem);
        MusicType deepSleep = MusicType.DEEP_SLEEP;
        AcquiredItem.Individual noItem = null;
        SceneItem deepSleepScene = new SceneItem(3L, deepSleep, 2131165355, "4:3", R.string.REWARD_VIDEO_SLEEP_MUSIC_DESCRIPTION_DEEP_SLEEP, R.string.SLEEP_MUSIC_DEEP_SLEEP, false, true, false, true, noItem);
        MusicType healingCalm = MusicType.HEALING_CALM;
        SceneItem healingCalmScene = new SceneItem(2L, healingCalm, 2131165374, "4:3", R.string.REWARD_VIDEO_SLEEP_MUSIC_DESCRIPTION_HEALING_CALM, R.string.SLEEP_MUSIC_HEALING_CALM, false, true, false, true, noItem);
        MusicType ultraRelax = MusicType.ULTRA_RELAX;
        SceneItem ultraRelaxScene = new SceneItem(1L, ultraRelax, 2131165563, "4:3", R.string.REWARD_VIDEO_SLEEP_MUSIC_DESCRIPTION_ULTRA_RELAX, R.string.SLEEP_MUSIC_ULTRA_RELAX, false, true, false, true, noItem);
        scenes = CollectionsKt.listOf(new SceneItem[]{cricketsScene, rainScene, fireScene, sootheScene, deepSleepScene, healingCalmScene, ultraRelaxScene});
    }

}
