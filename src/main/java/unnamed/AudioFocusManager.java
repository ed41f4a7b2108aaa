/*
 * Tracks audio focus for a player, holding a focus state and a volume multiplier that drops to 0.2
 * in state 4 and is 1.0 otherwise. requestFocus either abandons focus, builds and submits a focus
 * request, or reports from the current state, and returns 1, 0 or -1. After construction, this
 * class changes focusState only through setStateAndVolume, which wakes the player's internal
 * handler with message 34 only when the multiplier actually changes. The AudioManager is fetched
 * lazily through a memoized supplier and cast at each use.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

public final class AudioFocusManager {
    /**
     * Memoized, so the system service is looked up once on first get and reused afterwards.
     */
    public final MemoizedSupplier audioManagerSupplier;
    public PlayerAudioAttributes audioAttributes;
    public FocusRequest focusRequest;
    public PlayerImpl listener;
    public final Handler handler;
    /**
     * Starts at 0. requestFocus sets it to 0, 1 or 2, and state 4 is the one that lowers the
     * volume multiplier.
     */
    public int focusState;
    /**
     * requestFocus abandons focus unless this is 1, and the value is copied into the request it
     * builds.
     */
    public int focusGain;
    public float volumeMultiplier;

    public AudioFocusManager(Context context, Looper looper, PlayerImpl player) {
        this.audioManagerSupplier = SupplierUtils.memoize(new ContextSupplier(0, context));
        this.listener = player;
        this.handler = new Handler(looper);
        this.focusState = 0;
        this.volumeMultiplier = 1.0f;
    }

    public final void abandonFocus() {
        // Focus is released only outside states 0 and 1 and only once a request exists; otherwise
        // the AudioManager is not called.
        if (this.focusState != 1 && this.focusState != 0 && this.focusRequest != null) {
            AudioFocusHelper.abandonFocus((AudioManager) this.audioManagerSupplier.get(), this.focusRequest);
        }
    }

    /**
     * Same state is a no-op. For example, 2 to 4 sets the multiplier from 1.0 to 0.2 and posts
     * message 34; 0 to 2 stores the state but keeps 1.0, so nothing is posted.
     */
    public final void setStateAndVolume(int newState2) {
        float volumeMultiplier;
        if (this.focusState != newState2) {
            this.focusState = newState2;
            if (newState2 == 4) {
                volumeMultiplier = 0.2f;
            } else {
                volumeMultiplier = 1.0f;
            }
            if (this.volumeMultiplier != volumeMultiplier) {
                this.volumeMultiplier = volumeMultiplier;
                PlayerImpl player = this.listener;
                // With no player attached, the new multiplier is only stored.
                if (player != null) {
                    player.internalHandler.sendEmptyMessage(34);
                }
            }
        }
    }

    /**
     * Playback state 1 or a focusGain other than 1 abandons focus, resets to state 0 and returns
     * 1. With forceDuck outside state 2, it requests focus: 1 if granted (state 2), -1 if refused
     * (state 1). Without forceDuck, it returns -1 in state 1, 0 in state 3 and 1 otherwise;
     * forceDuck in state 2 also returns 1.
     */
    public final int requestFocus(int appPlaybackState, boolean forceDuck) {
        if (appPlaybackState == 1 || this.focusGain != 1) {
            abandonFocus();
            setStateAndVolume(0);
            return 1;
        }
        int newState2 = this.focusState;
        if (forceDuck) {
            if (newState2 != 2) {
                FocusRequest request = this.focusRequest;
                // The request is built once and reused by every later call until the field is
                // replaced.
                if (request == null) {
                    FocusRequestBuilder builder;
                    if (request == null) {
                        builder = new FocusRequestBuilder();
                        builder.audioAttributes = PlayerAudioAttributes.DEFAULT;
                        builder.focusGain = this.focusGain;
                    } else {
                        builder = new FocusRequestBuilder();
                        builder.focusGain = request.focusGain;
                        builder.audioAttributes = request.audioAttributes;
                        builder.pauseWhenDucked = request.pauseWhenDucked;
                    }
                    PlayerAudioAttributes attributes = this.audioAttributes;
                    // Pausing when ducked is enabled only for attributes whose content type is 1.
                    boolean willPauseWhenDucked = attributes != null && attributes.contentType == 1;
                    // audioAttributes must be set before the first forced request; a null value
                    // throws NullPointerException here.
                    attributes.getClass();
                    builder.audioAttributes = attributes;
                    builder.pauseWhenDucked = willPauseWhenDucked;
                    FocusChangeListener onAudioFocusChangeListener = new FocusChangeListener(0, this);
                    Handler handler2 = this.handler;
                    handler2.getClass();
                    this.focusRequest = new FocusRequest(builder.focusGain, onAudioFocusChangeListener, handler2,
                            (PlayerAudioAttributes) builder.audioAttributes, builder.pauseWhenDucked);
                }
                // Only a result of 1 counts as granted; any other result records state 1 and
                // returns -1.
                if (AudioFocusHelper.requestFocus((AudioManager) this.audioManagerSupplier.get(), this.focusRequest) == 1) {
                    setStateAndVolume(2);
                    return 1;
                }
                setStateAndVolume(1);
                return -1;
            }
        } else if (newState2 == 1) {
            return -1;
        } else {
            if (newState2 == 3) {
                return 0;
            }
        }
        return 1;
    }
}
