/*
 * Watches an AudioTrack for routing changes and posts the newly routed device to a handler. The
 * two constructors register different listener types and swap the roles of the two Object fields.
 * Each has its own removal method: unregisterListener matches the RoutingCallback constructor and
 * unregister matches the DeviceChangeCallback one. Both routing paths ignore a null routed device.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.AudioTrack;
import android.os.Handler;

import java.util.Objects;

/** Helper class that concentrates handling of callbacks for audio routing. */
public final class AudioRoutingMonitor {

  public final AudioTrack audioTrack;
  // The first constructor keeps its callback here, the second one its listener.
  public Object routingCallback;
  public final Handler handler;
  // The first constructor keeps its listener here, the second one its callback.
  public Object routingListener;

  /**
   * Registers a TrackRoutingListener on a handler from PlayerUtils.createHandler(null); undo with
   * unregisterListener, which casts routingListener back to that type.
   */
  public AudioRoutingMonitor(AudioTrack audioTrack, RoutingCallback callback) {
    this.audioTrack = audioTrack;
    this.routingCallback = callback;
    this.handler = PlayerUtils.createHandler(/* looper= */ null);
    TrackRoutingListener listener = new TrackRoutingListener(this);
    this.routingListener = listener;
    audioTrack.addOnRoutingChangedListener(listener, handler);
  }

  /**
   * Posts a DeviceRunnable carrying the routed device; nothing is posted when the router reports
   * no device.
   */
  public static void dispatchRoutedDevice(AudioRoutingMonitor monitor, AudioRouting router) {
    AudioDeviceInfo routedDeviceInfo = router.getRoutedDevice();
    if (routedDeviceInfo != null) {
      monitor.handler.post(new DeviceRunnable(10, monitor, routedDeviceInfo));
    }
  }

  /**
   * The field is nulled after removal, so a second call fails in requireNonNull with
   * NullPointerException.
   */
  public static void unregisterListener(AudioRoutingMonitor monitor) {
    AudioTrack track = monitor.audioTrack;
    TrackRoutingListener listener = (TrackRoutingListener) monitor.routingListener;
    Objects.requireNonNull(listener);
    track.removeOnRoutingChangedListener(listener);
    monitor.routingListener = null;
  }

  /**
   * Posts a DeviceTask for the routed device on the monitor's handler and skips a null device.
   */
  public void onRoutingChanged(AudioRouting router) {
    AudioDeviceInfo routedDeviceInfo = router.getRoutedDevice();
    if (routedDeviceInfo != null) {
      DeviceTask task = new DeviceTask(27, this, routedDeviceInfo);
      handler.post(task);
    }
  }

  /**
   * Unregisters the listener that was registered with {@link
   * AudioTrack#addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener, Handler)}.
   */
  public void unregister() {
    // As with unregisterListener, a second call finds the field null and throws
    // NullPointerException.
    RoutingChangeListener listener = (RoutingChangeListener) routingCallback;
    Objects.requireNonNull(listener);
    audioTrack.removeOnRoutingChangedListener(listener);
    routingCallback = null;
  }

  /**
   * Uses a handler from HandlerFactory.newHandler and registers a RoutingChangeListener, which
   * unregister later removes.
   */
  public AudioRoutingMonitor(AudioTrack audioTrack, DeviceChangeCallback callback) {
    this.audioTrack = audioTrack;
    this.routingListener = callback;
    this.handler = HandlerFactory.newHandler();
    RoutingChangeListener listener = new RoutingChangeListener(this);
    this.routingCallback = listener;
    audioTrack.addOnRoutingChangedListener(listener, handler);
  }
}
