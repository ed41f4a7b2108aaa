/*
 * Performs one playback action against a PlayerHost, chosen by the action code given at
 * construction. Codes 0 to 4 and 6 forward an event to the host's PlaybackListener. Code 5
 * restarts the listener's progress task on the UI handler. Every other code pushes the current
 * volume to the remote player. Each listener case reads host.listener at run time and does nothing
 * when it is null.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;

public final class PlayerActionRunnable implements Runnable {

    public final PlayerHost host;
    public final int action;

    public PlayerActionRunnable(PlayerHost host, int action) {
        super();
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        int action = this.action;
        PlayerHost host = this.host;
        switch (action) {
            case 0: {
                PlaybackListener listener = host.listener;
                if (listener != null) {
                    listener.onStarted();
                }
                break;
            }
            case 1: {
                PlaybackListener listener = host.listener;
                if (listener != null) {
                    listener.onCompleted();
                }
                break;
            }
            case 2: {
                PlaybackListener listener = host.listener;
                if (listener != null) {
                    listener.onBufferingStarted();
                }
                break;
            }
            case 3: {
                PlaybackListener listener = host.listener;
                if (listener != null) {
                    listener.onBufferingEnded();
                }
                break;
            }
            case 4: {
                PlaybackListener listener = host.listener;
                if (listener != null) {
                    listener.onPaused();
                }
                break;
            }
            case 5: {
                PlaybackListener listener = host.listener;
                if (listener != null) {
                    // restart the periodic task after a short delay
                    RepeatingTask task = listener.progressTask;
                    task.stopped = false;
                    Handler handler = UiThread.HANDLER;
                    // Removing pending runs first keeps a single queued copy of the task. The task
                    // then reruns after 250 ms, and a ListenerAction with code 0 is posted right
                    // away.
                    handler.removeCallbacks(task);
                    handler.postDelayed(task, 250L);
                    handler.post(new ListenerAction(listener, 0));
                }
                break;
            }
            case 6: {
                PlaybackListener listener = host.listener;
                if (listener != null) {
                    listener.onSeeked();
                }
                break;
            }
            default:
                float volume;
                // Volume is 0 when the state is disabled or muted and the stored volume otherwise;
                // enabled, not muted, with 0.6 stored gives 0.6.
                if (host.volumeState.enabled) {
                    if (host.volumeState.muted) {
                        volume = 0.0f;
                    } else {
                        volume = host.volumeState.volume;
                    }
                } else {
                    volume = 0.0f;
                }
                MediaPlayerBridge player = host.player;
                if (player != null) {
                    try {
                        RemotePlayer remote = player.remote;
                        // A player without a remote sends nothing, and any IOException from the
                        // session check or setVolume is swallowed.
                        if (remote != null) {
                            remote.session.check();
                            remote.control.setVolume(volume);
                        }
                    } catch (IOException ignored) {
                    }
                    break;
                }
                // Reached only when host.player is null.
                LogHelper.warn("Trying to set volume before player is initialized.");
                break;
        }
    }

}
