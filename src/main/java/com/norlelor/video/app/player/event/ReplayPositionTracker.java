package com.norlelor.video.app.player.event;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;

/**
 * Keeps the resume position of the last prepared video for replay. A value of -1 means there is no
 * saved position.
 */
final class ReplayPositionTracker implements PlayerEventListener {
    private boolean fromPreview;
    private int position;
    private BitStream bitStream;
    private IVideo video;

    ReplayPositionTracker() {
    }

    @Override
    public void onVideoPrepared(PlayerEventSource source, IVideo video) {
        this.video = video;
        // Every prepare starts tracking again: the new video, its start position, and the preview
        // flag cleared.
        position = video.getStartPosition();
        fromPreview = false;
    }

    @Override
    public void onVideoStarted(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onBufferUpdated(PlayerEventSource source, IVideo video, int percent, boolean isFull) {
    }

    @Override
    public void onSeekProgress(PlayerEventSource source, IVideo video, int position) {
    }

    @Override
    public void onVideoReleased(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onVideoPaused(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onPlayStateChanged(PlayerEventSource source, IVideo video, boolean isPlaying) {
        // Updates happen only for the video captured in onVideoPrepared, compared by identity.
        // getSavedPosition matches with equalVideo instead.
        if (isPlaying && this.video == video) {
            position = source.getCurrentPosition();
        }
    }

    @Override
    public void onVideoStopped(PlayerEventSource source, IVideo video) {
        if (this.video == video) {
           position = source.getCurrentPosition();
        }
    }

    @Override
    public void onVideoCompleted(PlayerEventSource source, IVideo video) {
        if (this.video == video) {
            position = source.getCurrentPosition();
        }
    }

    @Override
    public void onVideoResumed(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onVideoSwitched(PlayerEventSource source, IVideo video) {
        // A type-2 preview video or a benefit-type-2 bitstream keeps the preview time as the
        // position and sets fromPreview. Any other switch drops the video, so getSavedPosition
        // returns -1.
        if (this.video == video && video.isPreview()
                && video.getPreviewType() == 2) {
            LogUtils.d("ReplayHistory", "onCompleted getPreviewType=", video.getPreviewType(),
                    ", previewTime=", video.getPreviewTime());
            position = video.getPreviewTime();
            fromPreview = true;
        } else if (this.video == video && bitStream != null
                && bitStream.getBenefitType() == 2) {
            position = bitStream.getVideoPreviewTime();
            fromPreview = true;
            LogUtils.d("ReplayHistory", "onCompleted preview bitStream playtime=", position);
        } else {
            this.video = null;
            position = -1;
        }
    }

    @Override
    public void onAdStarted(PlayerEventSource source, IVideo video) {
        // When an ad starts, a positive stopped position replaces the tracked one, unless that
        // position came from a preview.
        if (this.video == video && !fromPreview && source.getStoppedPosition() > 0) {
            position = source.getStoppedPosition();
        }
    }

    @Override
    public boolean onErrorOccurred(PlayerEventSource source, IVideo video, ISdkError error) {
        if (this.video == video) {
            // On error the current position is kept only if no stopped position was recorded.
            // Otherwise it is cleared to -1.
            if (source.getStoppedPosition() <= 0) {
                position = source.getCurrentPosition();
            } else {
                position = -1;
            }
        }
        return false;
    }

    /**
     * Returns -1 for null or for any video that is not equalVideo to the tracked one.
     */
    int getSavedPosition(IVideo video) {
        if (video != null && video.equalVideo(this.video)) {
            return position;
        }
        return -1;
    }

    /**
     * Read only in onVideoSwitched, so it must be set before that event to take effect.
     */
    void setBitStream(BitStream bitStream) {
        this.bitStream = bitStream;
    }
}
