/*
 * Handles track selection for two kinds of track, music and sound effects, on top of a shared
 * player. selectTrack works out the new play state for the chosen track, asks checkSelection
 * whether to block, show an ad or go ahead, then updates the player, saved preferences and volume.
 * onTrackSelected then logs the choice and counts plays. volumeFor and setVolume share
 * per-combination volume keys in SharedPreferences, and shouldPromptReview compares install age,
 * launches and plays against the current review rule. Preferences and review rules are created
 * lazily on first use.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.evdanor.bedtimefan.shared.BedtimeFanPlayer;
import com.evdanor.bedtimefan.shared.model.UIMusic;
import com.evdanor.bedtimefan.shared.model.UISoundEffect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

import studios.slumber.common.CommonGlobal;
import studios.slumber.common.Logger;
import studios.slumber.common.model.ReviewRule;

public final class LibraryViewModel extends PlayerViewModel {
    /**
     * Returned by volumeFor when only the music plays or music is paused with the effect stopped.
     */
    public final int maxVolume = 100;
    /**
     * getPrefs casts this lazy value to AppPreferences, so the initializer runs on the first
     * getPrefs call.
     */
    public final SynchronizedLazy prefsLazy = LazyFactory.create(new LibraryLazyInitializer(this, 0));
    public final SynchronizedLazy<LiveData<List<Object>>> libraryLazy = (SynchronizedLazy) LazyFactory.create(new LibraryLazyInitializer(this, 1));
    public final SynchronizedLazy<LiveData<Boolean>> events = (SynchronizedLazy) LazyFactory.create(new LibraryLazyInitializer(this, 2));
    /**
     * Set only when a selection ends in ShowAdResult, and never cleared in this class.
     */
    public List<Event2> pendingTracks = CollectionsKt.emptyList();
    public boolean pendingPrompt;
    /**
     * shouldPromptReview indexes this list and falls back to its last rule; an empty list makes
     * that fallback throw NoSuchElementException.
     */
    public final SynchronizedLazy reviewRules = LazyFactory.create(new ConstantFactory(11));
    public final Application application;
    /** True while full access is absent, as the library list last found it. */
    public final AtomicStateFlow<Boolean> fullAccess = StateFlowFactory.create(Boolean.TRUE);

    public LibraryViewModel(@NotNull Application application) {
        super(application);
        this.application = application;
    }

    /**
     * The effect playing with music not playing gives 0, and music playing with the effect not
     * playing gives 100. Effect paused with music stopped gives 0, and music paused with effect
     * stopped gives 100. Every other combination, such as both playing, reads the stored volume
     * for this music, effect and speed.
     */
    public final int volumeFor(MusicType music, PlayState musicState, PlayState effectState, CricketsSound soundEffect,
            FanSpeed fanSpeed) {
        PlayState play = PlayState.PLAY;
        if (effectState != play || musicState == play) {
            if (musicState != play || effectState == play) {
                PlayState pause = PlayState.PAUSE;
                if (effectState == pause && musicState == PlayState.STOP) {
                    return 0;
                }
                if (musicState != pause || effectState != PlayState.STOP) {
                    AppPreferences prefs = getPrefs();
                    SharedPreferences sharedPrefs = prefs.prefs;
                    String key = AppPreferences.buildKey(music, soundEffect, fanSpeed);
                    // The default comes from a nested table keyed by music, then effect, then
                    // speed; a missing level at any step falls back to 50. For example, no stored
                    // key and no table entry returns 50.
                    Map effects = (Map) FanSpeedTable.modeTable.get(music);
                    Map speeds;
                    Integer defaultVolume;
                    int fallback;
                    if (effects != null && (speeds = (Map) effects.get(soundEffect)) != null
                            && (defaultVolume = (Integer) speeds.get(fanSpeed)) != null) {
                        fallback = defaultVolume;
                    } else {
                        fallback = 50;
                    }
                    int volume = sharedPrefs.getInt(key, fallback);
                    String.valueOf(volume);
                    return volume;
                }
            }
            return maxVolume;
        }
        return 0;
    }

    public final AppPreferences getPrefs() {
        return (AppPreferences) this.prefsLazy.getValue();
    }

    /**
     * Callers here pass one track and one null, so listOfNotNull leaves a single track. Only
     * ShowAdResult keeps it in pendingTracks, and only a play or review result is logged and
     * counted.
     */
    public final void onTrackSelected(TrackSelectionResult result, UIMusic music, UISoundEffect effect, boolean wasPlaying) {
        List list = CollectionsKt.listOfNotNull(new Object[]{music, effect});
        if (result instanceof ShowAdResult) {
            pendingTracks = list;
        }
        if (result instanceof ReviewPromptResult || result instanceof PlayResult) {
            Logger logger = Logger.INSTANCE;
            // The map capacity is at least 16, so a one-track list still gets a 16-slot map.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10));
            int size = capacity < 16 ? 16 : capacity;
            Map<String, String> map = new LinkedHashMap<>(size);
            for (Event2 track : (List<Event2>) list) {
                // Every entry uses the key "Title", so the trace carries the title of the last
                // track in the list.
                map.put("Title", track.getTitle());
            }
            logger.leaveTrace("Play Track", map, application);
            // A play is counted only when the player was idle before the tap and is playing now,
            // so switching tracks during playback adds nothing. For example, a stored count of 4
            // becomes 5 and is reported as "5".
            if (!wasPlaying) {
                PlayerState state = currentState();
                if (state != null && state.isPlaying()) {
                    AppPreferences prefs = getPrefs();
                    long plays = prefs.getNumberOfPlays() + 1L;
                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putLong("numberOfPlaysKey", plays);
                    // commit writes synchronously, so the new count is saved before the user
                    // property is sent.
                    editor.commit();
                    Logger logger1 = Logger.INSTANCE;
                    Context context = prefs.context;
                    String value = String.valueOf(plays);
                    logger1.updateUserProperties(context, MapsKt.mapOf(new Pair<>("numberOfPlays", value)));
                }
            }
        }
    }

    /**
     * Returns false within one day of the stored prompt timestamp; the default of -1 always passes
     * that check. The rule comes from the stored criteria index, and the last rule is used when
     * the index is out of range. Days since install use integer division, so 3.9 days count as 3.
     */
    public final boolean shouldPromptReview() {
        long dayAgo = System.currentTimeMillis() - 86400000L;
        if (getPrefs().prefs.getLong("minutesSinceInAppReviewPromptKey", -1L) <= dayAgo) {
            ReviewConfig config = AppComponent.instance().reviewConfig;
            // A missing config counts as not suppressed.
            if (config == null || !config.suppressed) {
                SynchronizedLazy rules = this.reviewRules;
                List value = (List) rules.getValue();
                ReviewRule rule = (ReviewRule) CollectionsKt.getOrNull(value,
                        getPrefs().prefs.getInt("metReviewPromptCriteriaIndexKey", 0));
                if (rule == null) {
                    rule = (ReviewRule) CollectionsKt.last((List) rules.getValue());
                }
                long days = (System.currentTimeMillis() - getPrefs().getInstallDate()) / 86400000L;
                PlayerState state = currentState();
                // A prompt is due only while a track plays (its callers ask right after starting
                // one) and all three thresholds are met. A null state never prompts.
                if (state != null && state.isPlaying() && days >= rule.getMinDaysAfterInstall()
                        && getPrefs().getNumberOfLaunches() >= rule.getMinLaunches()
                        && getPrefs().getNumberOfPlays() >= rule.getMinKeyEvents()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * wasPlaying is read before any change, and it decides both the play-count update and whether
     * a paused partner track gets stopped. The result is passed to onTrackSelected on every path,
     * including blocked and ad results.
     */
    public final TrackSelectionResult selectTrack(Event2 track, boolean unlocked) {
        TrackSelectionResult played = PlayResult.INSTANCE;
        ReviewPromptResult reviewPrompt = ReviewPromptResult.INSTANCE;
        PlayerState state = currentState();
        boolean sameEffect = false;
        boolean wasPlaying;
        if (state != null && state.isPlaying()) {
            wasPlaying = true;
        } else {
            wasPlaying = false;
        }
        boolean isMusic = track instanceof UIMusic;
        PlayerReference playerRef = this.playerRef;
        if (isMusic) {
            UIMusic music = (UIMusic) track;
            MusicType type = music.type;
            PlayerState current = currentState();
            PlayerState current2;
            boolean sameMusicPlaying;
            // Re-tapping the music that is current and playing turns this selection into a pause
            // or stop instead of a start.
            if ((current != null ? current.music : null) == type && (current2 = currentState()) != null
                    && current2.isMusicPlaying()) {
                sameMusicPlaying = true;
            } else {
                sameMusicPlaying = false;
            }
            // A null result means go ahead; blocked or ad results skip every player change below.
            TrackSelectionResult result = checkSelection(music.isLocked, sameMusicPlaying, unlocked, music);
            if (result == null) {
                PlayState newState;
                // A new start remembers this music. A re-tap stops it and forgets it when an
                // effect is also playing, and otherwise only pauses it, keeping the saved music.
                if (!sameMusicPlaying) {
                    getPrefs().setLastPlayedMusic(type);
                    newState = PlayState.PLAY;
                } else {
                    PlayerState current3 = currentState();
                    if (current3 != null && current3.isSoundEffectPlaying()) {
                        getPrefs().setLastPlayedMusic(null);
                        newState = PlayState.STOP;
                    } else {
                        newState = PlayState.PAUSE;
                    }
                }
                // Starting music from idle stops a paused sound effect and clears its saved speed,
                // so the paused effect does not come back alongside the new music.
                if (newState == PlayState.PLAY && !wasPlaying) {
                    PlayerState current3 = currentState();
                    if (current3 != null && current3.soundEffectState == PlayState.PAUSE) {
                        BedtimeFanPlayer player = (BedtimeFanPlayer) playerRef.get();
                        if (player != null) {
                            BedtimeFanPlayer.updateSoundEffect(player, current3.soundEffect, current3.soundEffectSpeed,
                                    PlayState.STOP);
                        }
                        getPrefs().setLastPlayedSoundSpeed(null);
                    }
                }
                BedtimeFanPlayer player = (BedtimeFanPlayer) playerRef.get();
                if (player != null) {
                    BedtimeFanPlayer.updateMusic(player, music.type, newState);
                }
                PlayerState current3 = currentState();
                if (current3 != null) {
                    BedtimeFanPlayer player1 = (BedtimeFanPlayer) playerRef.get();
                    if (player1 != null) {
                        player1.setVolumeLevel(volumeFor(music.type, newState, current3.soundEffectState,
                                current3.soundEffect, current3.soundEffectSpeed));
                    }
                }
                // A review prompt is offered only for a new start, never for a pause or stop.
                result = !sameMusicPlaying && shouldPromptReview() ? reviewPrompt : played;
            }
            onTrackSelected(result, music, null, wasPlaying);
            return result;
        }
        if (track instanceof UISoundEffect) {
            UISoundEffect effect = (UISoundEffect) track;
            FanSpeed speed = effect.fanSpeed;
            CricketsSound sound = effect.soundEffect;
            PlayerState current = currentState();
            Pair pair;
            resolve: {
                // Tapping the current effect at its current speed toggles it: playing becomes STOP
                // if music also plays and PAUSE otherwise, and idle becomes PLAY at the current
                // speed. A different effect or speed always starts playing at the tapped speed.
                if ((current != null ? current.soundEffect : null) == sound) {
                    PlayerState current2 = currentState();
                    if ((current2 != null ? current2.soundEffectSpeed : null) == speed) {
                        PlayerState current3 = currentState();
                        FanSpeed currentSpeed = current3 != null ? current3.soundEffectSpeed : FanSpeed.SPEED_LOW;
                        PlayerState current4 = currentState();
                        PlayState effectState;
                        if (current4 != null && current4.isSoundEffectPlaying()) {
                            PlayerState current5 = currentState();
                            effectState = current5 != null && current5.isMusicPlaying() ? PlayState.STOP : PlayState.PAUSE;
                        } else {
                            effectState = PlayState.PLAY;
                        }
                        pair = new Pair<>(currentSpeed, effectState);
                        break resolve;
                    }
                }
                PlayState effectState = PlayState.PLAY;
                pair = new Pair<>(speed, effectState);
            }
            FanSpeed newSpeed = (FanSpeed) pair.getFirst();
            PlayState newState = (PlayState) pair.getSecond();
            PlayState play = PlayState.PLAY;
            // Here sameEffect means the tap pauses or stops; re-tapping an idle current effect
            // counts as a new start.
            if (newState != play) {
                sameEffect = true;
            }
            TrackSelectionResult result = checkSelection(effect.isLocked, sameEffect, unlocked, effect);
            if (result == null) {
                // A new start saves the sound and speed, a stop while music plays clears both, and
                // a pause keeps them.
                if (!sameEffect) {
                    getPrefs().setLastPlayedSound(sound);
                    getPrefs().setLastPlayedSoundSpeed(speed);
                } else {
                    PlayerState current2 = currentState();
                    if (current2 != null && current2.isMusicPlaying()) {
                        getPrefs().setLastPlayedSound(null);
                        getPrefs().setLastPlayedSoundSpeed(null);
                    }
                }
                // Mirrors the music branch: starting an effect from idle stops paused music and
                // clears the saved music.
                if (newState == play && !wasPlaying) {
                    PlayerState current2 = currentState();
                    if (current2 != null && current2.musicState == PlayState.PAUSE) {
                        BedtimeFanPlayer player = (BedtimeFanPlayer) playerRef.get();
                        if (player != null) {
                            BedtimeFanPlayer.updateMusic(player, current2.music, PlayState.STOP, true, true);
                        }
                        getPrefs().setLastPlayedMusic(null);
                    }
                }
                BedtimeFanPlayer player = (BedtimeFanPlayer) playerRef.get();
                if (player != null) {
                    BedtimeFanPlayer.updateSoundEffect(player, effect.soundEffect, newSpeed, newState);
                }
                PlayerState current2 = currentState();
                if (current2 != null) {
                    BedtimeFanPlayer player1 = (BedtimeFanPlayer) playerRef.get();
                    if (player1 != null) {
                        // Volume is recomputed from the current music state and the effect's new
                        // state and speed.
                        player1.setVolumeLevel(volumeFor(current2.music, current2.musicState, newState,
                                effect.soundEffect, newSpeed));
                    }
                }
                result = !sameEffect && shouldPromptReview() ? reviewPrompt : played;
            }
            onTrackSelected(result, null, effect, wasPlaying);
            return result;
        }
        // Any other track type goes to ErrorReporter.throwNoWhenBranchMatched.
        ErrorReporter.throwNoWhenBranchMatched();
        return null;
    }

    /**
     * Nothing is stored when there is no player state. The key is built the same way volumeFor
     * builds it, so the value is read back for the same music, effect and speed. The level is
     * applied to the companion's player instance, not to playerRef.
     */
    public final void setVolume(int volume) {
        PlayerState state = currentState();
        if (state != null) {
            AppPreferences prefs = getPrefs();
            MusicType music = state.music;
            CricketsSound soundEffect = state.soundEffect;
            FanSpeed fanSpeed = state.soundEffectSpeed;
            String key = AppPreferences.buildKey(music, soundEffect, fanSpeed);
            SharedPreferences.Editor edit = prefs.prefs.edit();
            edit.putInt(key, volume);
            edit.commit();
            Logger logger = Logger.INSTANCE;
            Context context = prefs.context;
            logger.updateUserProperties(context, MapsKt.mapOf(new Pair<>(key, String.valueOf(volume))));
            BedtimeFanPlayer bedtimeFanPlayer = BedtimeFanPlayer.Companion.getInstance();
            if (bedtimeFanPlayer != null) {
                bedtimeFanPlayer.setVolumeLevel(volume);
            }
        }
    }

    /**
     * Returns null to go ahead. A track that is already active is never blocked or sent to an ad.
     * A locked track that is not unlocked is blocked and traced. Otherwise, when no review prompt
     * is due, an ad is chosen only without unlock, without full access, with a known idle player
     * and with none of the four purchases.
     */
    public final TrackSelectionResult checkSelection(boolean locked, boolean isActive, boolean unlocked, Event2 track) {
        if (!isActive) {
            if (locked && !unlocked) {
                Logger.INSTANCE.leaveTrace("Track selection blocked", MapsKt.mapOf(new Pair("track", track.toString())),
                        this.application);
                return new BlockedResult(track);
            } else if (!shouldPromptReview()) {
                boolean hasPurchase = true;
                CommonGlobal commonGlobal = CommonGlobal.INSTANCE;
                if (!(PurchaseUtils.contains(commonGlobal.getAcquiredItems(), PurchasableItems.PREMIUM)
                        || PurchaseUtils.contains(commonGlobal.getAcquiredItems(), PurchasableItems.LIFETIME)
                        || PurchaseUtils.contains(commonGlobal.getAcquiredItems(), PurchasableItems.YEARLY)
                        || PurchaseUtils.contains(commonGlobal.getAcquiredItems(), PurchasableItems.MONTHLY))) {
                    hasPurchase = false;
                }
                if (!unlocked && !commonGlobal.getHasFullAccess()) {
                    PlayerState state = currentState();
                    // A null player state never leads to an ad.
                    if (state != null && !state.isPlaying() && !hasPurchase) {
                        Logger.INSTANCE.leaveTrace("Display Ad from track selection",
                                MapsKt.mapOf(new Pair("track", track.toString())), this.application);
                        return ShowAdResult.INSTANCE;
                    }
                }
            }
        }
        return null;
    }
}
