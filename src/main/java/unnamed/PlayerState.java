/*
 * Immutable snapshot of player settings: a sound effect and its speed, a music track, a play state
 * for each, and a volume value. getDescription turns the snapshot into display text and an icon
 * resource using Android string resources. copy$default produces a changed copy. equals, hashCode
 * and getKey compare or key snapshots by their fields.
 */
package unnamed;

import android.content.Context;

import com.evdanor.bedtimefan.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

public final class PlayerState {
    public final CricketsSound soundEffect;
    public final FanSpeed soundEffectSpeed;
    public final MusicType music;
    public final PlayState musicState;
    public final PlayState soundEffectState;
    public final int volumeProgress;

    public PlayerState(CricketsSound soundEffect, FanSpeed soundEffectSpeed, MusicType music,
                       PlayState musicState, PlayState soundEffectState, int volumeProgress) {
        this.soundEffect = soundEffect;
        this.soundEffectSpeed = soundEffectSpeed;
        this.music = music;
        this.musicState = musicState;
        this.soundEffectState = soundEffectState;
        this.volumeProgress = volumeProgress;
    }

    /**
     * Each set bit of mask keeps the old value instead of the passed argument: 1 the effect, 2 the
     * speed, 4 the music, 8 the music state, 16 the effect state, 32 the volume. For example, mask
     * 63 returns an equal copy, and mask 31 copies everything but takes the new volumeProgress.
     */
    public static PlayerState copy$default(
            PlayerState playerState, CricketsSound cricketsSound,
            FanSpeed fanSpeed, MusicType musicType, PlayState musicState, PlayState soundEffectState,
            int volumeProgress, int mask) {

        if ((mask & 1) != 0) {
            cricketsSound = playerState.soundEffect;
        }
        if ((mask & 2) != 0) {
            fanSpeed = playerState.soundEffectSpeed;
        }
        if ((mask & 4) != 0) {
            musicType = playerState.music;
        }
        if ((mask & 8) != 0) {
            musicState = playerState.musicState;
        }
        if ((mask & 16) != 0) {
            soundEffectState = playerState.soundEffectState;
        }
        if ((mask & 32) != 0) {
            volumeProgress = playerState.volumeProgress;
        }

        // Throws NullPointerException for a null playerState even when mask is 0 and no field was
        // read.
        playerState.getClass();

        return new PlayerState(cricketsSound, fanSpeed, musicType, musicState, soundEffectState, volumeProgress);
    }

    /**
     * Returns display text and a drawable resource id built from an effect part and a music part,
     * each left null while its play state is STOP. For example, rain at high speed plus soothing
     * music at volume 60 yields the formatted rain name, " + ", the music name, and the music
     * icon.
     */
    public final Pair<String, Integer> getDescription(Context context) {
        String str;
        Integer num;

        Pair<String, Integer> pair = new Pair<>(null, null);

        if (this.soundEffectState != PlayState.STOP) {
            Pair<Integer, Integer> effectRes;

            // Cases follow enum ordinal order, so reordering or adding a constant changes the
            // mapping or reaches the throwing default.
            switch (this.soundEffect.ordinal()) {
                case 0:
                    effectRes = new Pair<>(R.string.SMALL_DESK_FAN, R.drawable.desk_fan);
                    break;
                case 1:
                    effectRes = new Pair<>(R.string.BOX_FAN, R.drawable.box_fan);
                    break;
                case 2:
                    effectRes = new Pair<>(R.string.LARGE_FLOOR_FAN, R.drawable.large_floor_fan);
                    break;
                case 3:
                    effectRes = new Pair<>(R.string.SG_FIRE, R.drawable.fire);
                    break;
                case 4:
                    effectRes = new Pair<>(R.string.SG_RAIN, R.drawable.rain);
                    break;
                case 5:
                    effectRes = new Pair<>(R.string.SG_CRICKETS, R.drawable.crickets);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            int nameRes = effectRes.component1();
            int iconRes = effectRes.component2();

            switch (this.soundEffectSpeed.ordinal()) {
                case 0:
                    num = R.string.LO_MODE_TITLE;
                    break;
                case 1:
                    num = R.string.MED_MODE_TITLE;
                    break;
                case 2:
                    num = R.string.HI_MODE_TITLE;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            // The effect name resource is formatted with the speed title resource, and the icon
            // comes from the effect mapping, not from the speed.
            pair = new Pair<>(ResourceStrings.format(context, nameRes, num.intValue()), iconRes);
        }

        String effectName = pair.component1();
        Integer effectIcon = pair.component2();
        str = effectName;
        num = effectIcon;

        // The second value of each music pair is a raw drawable resource id.
        Pair<String, Integer> musicRes;
        if (this.musicState != PlayState.STOP) {
            int ordinal = this.music.ordinal();
            if (ordinal == 0) {
                musicRes = new Pair<>(context.getString(R.string.SLEEP_MUSIC_ULTRA_RELAX),
                        2131165562);
            } else if (ordinal == 1) {
                musicRes = new Pair<>(context.getString(R.string.SLEEP_MUSIC_HEALING_CALM),
                        2131165373);
            } else if (ordinal == 2) {
                musicRes = new Pair<>(context.getString(R.string.SLEEP_MUSIC_DEEP_SLEEP),
                        2131165353);
            } else if (ordinal == 3) {
                musicRes = new Pair<>(context.getString(R.string.SLEEP_MUSIC_SOOTHE), 2131165548);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            musicRes = new Pair<>(null, null);
        }

        String musicName = musicRes.component1();
        Integer musicIcon = musicRes.component2();

        // Both names are joined only when both parts are active. The icon choice uses a strict
        // comparison, so a volume of exactly 50 keeps the effect icon.
        if (musicName != null && str != null) {
            // Above half volume the music icon is shown, otherwise the sound effect icon.
            return this.volumeProgress > 50 ?
                    new Pair<>(str + " + " + musicName, musicIcon) :
                    new Pair<>(str + " + " + musicName, num);
        }
        // With one part active, its text and icon are used; with neither, both values stay null.
        return new Pair<>(str == null ? musicName : str, num == null ? musicIcon : num);
    }

    public final boolean isMusicPlaying() {
        return this.musicState == PlayState.PLAY;
    }

    public final boolean isPlaying() {
        // True if at least one of the two streams is in PLAY.
        return isMusicPlaying() || isSoundEffectPlaying();
    }

    public final boolean isSoundEffectPlaying() {
        return this.soundEffectState == PlayState.PLAY;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares all six fields, with enums compared by identity.
        if (this != other) {
            if (other instanceof PlayerState) {
                PlayerState playerState = (PlayerState) other;
                if (this.soundEffect != playerState.soundEffect ||
                        this.soundEffectSpeed != playerState.soundEffectSpeed ||
                        this.music != playerState.music ||
                        this.musicState != playerState.musicState ||
                        this.soundEffectState != playerState.soundEffectState ||
                        this.volumeProgress != playerState.volumeProgress) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }

        return true;
    }

    public final String getKey() {
        // Joins the effect and speed names with an underscore. Music, play states and volume are
        // ignored, so snapshots that differ only in those share one key.
        return this.soundEffect + "_" + this.soundEffectSpeed;
    }

    @Override
    public final int hashCode() {
        // Folds the six fields with multiplier 31, matching the fields equals compares, so equal
        // snapshots hash the same.
        int result = this.soundEffect.hashCode() * 31;
        result = (this.soundEffectSpeed.hashCode() + result) * 31;
        result = (this.music.hashCode() + result) * 31;
        result = (this.musicState.hashCode() + result) * 31;
        return (this.soundEffectState.hashCode() + result) * 31 + this.volumeProgress;
    }

    @Override
    public final String toString() {
        return "PlayerState(soundEffect=" + this.soundEffect +
                ", soundEffectSpeed=" + this.soundEffectSpeed +
                ", music=" + this.music +
                ", musicState=" + this.musicState +
                ", soundEffectState=" + this.soundEffectState +
                ", volumeProgress=" + this.volumeProgress + ')';
    }
}
