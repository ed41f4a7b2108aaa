package unnamed;

import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * The video renderer state DelegateHolder's video-sink callbacks read and write (media3's
 * MediaCodecVideoRenderer keeps it private).
 */
public class VideoRenderer {
    public Surface displaySurface;
    public VideoRendererEventListener.EventDispatcher eventDispatcher;
    public boolean renderedFirstFrame;
    public ExoPlaybackException pendingPlaybackException;
    public Renderer.WakeupListener wakeupListener;
    public final DecoderCounters decoderCounters = new DecoderCounters();

    public ExoPlaybackException createRendererException(Throwable cause, Format format, boolean isRecoverable,
            int errorCode) {
        return ExoPlaybackException.createForRenderer(cause, "VideoRenderer", 0, format, C.FORMAT_HANDLED,
                isRecoverable, errorCode);
    }

    /** Counts dropped input buffers and, with the dropped decoder buffers, all dropped buffers. */
    public void updateDroppedBufferCounters(int droppedInputBufferCount, int droppedDecoderBufferCount) {
        decoderCounters.droppedInputBufferCount += droppedInputBufferCount;
        decoderCounters.droppedBufferCount += droppedInputBufferCount + droppedDecoderBufferCount;
    }
}
