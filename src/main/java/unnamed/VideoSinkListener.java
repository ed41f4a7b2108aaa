package unnamed;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.video.VideoSink;

/** The video sink's events as DelegateHolder hands them to its video renderer. */
public interface VideoSinkListener {
    void onFirstFrameRendered();

    void onFrameDropped();

    void onFrameAvailableForRendering();

    void onVideoSizeChanged(VideoSize size);

    void onError(VideoSink.VideoSinkException videoSinkException);
}
