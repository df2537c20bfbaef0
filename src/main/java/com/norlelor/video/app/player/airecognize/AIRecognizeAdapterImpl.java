package com.norlelor.video.app.player.airecognize;

import android.view.ViewGroup;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.airecognize.controller.AIRecognizeControllerAdapter;
import com.norlelor.video.player.feature.airecognize.controller.PlayerMediaCondition;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeController;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeInfo;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeListener;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnInteractBlockPlayEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerReleasedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerSeekEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnVideoStreamListUpdatedEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * Feeds player-framework events into the recognize controller and answers its queries from the
 * IPlayerManager. The player argument of every callback is passed as null, since player state is
 * read from playerManager instead.
 */
public class AIRecognizeAdapterImpl extends AIRecognizeControllerAdapter {
    private IPlayerManager playerManager;
    /**
     * The identity hash in the tag tells the logs of separate instances apart.
     */
    private final String tag = ("Player/airecognize/AIRecognizeAdapterImpl@" + Integer.toHexString(hashCode()));
    private final EventReceiver<OnPlayerStateEvent> stateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            handleStateEvent(event);
        }

        // Maps each player state to one controller callback. States not listed are ignored.
        public void handleStateEvent(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_AD_END:
                    AIRecognizeAdapterImpl.this.onAdEnd(null, event.getVideo(), event.getAdType());
                    return;
                case ON_AD_STARTED:
                    AIRecognizeAdapterImpl.this.onAdStarted(null, event.getVideo(), event.getAdType(), event.hasAdData());
                    return;
                case ON_STARTED:
                    AIRecognizeAdapterImpl.this.onPrepared(null, event.getVideo());
                    // falls through: a started video is reported as started as well
                case ON_RESUME:
                    AIRecognizeAdapterImpl.this.onStarted(null, event.getVideo(), false);
                    return;
                case ON_SLEPT:
                    AIRecognizeAdapterImpl.this.onSleeped(null, event.getVideo());
                    return;
                case ON_AWAKE:
                    AIRecognizeAdapterImpl.this.onWakeuped(null, event.getVideo());
                    return;
                case ON_COMPLETED:
                    AIRecognizeAdapterImpl.this.onCompleted(null, event.getVideo());
                    return;
                case ON_STOPPED:
                    AIRecognizeAdapterImpl.this.onStopping(null, event.getVideo());
                    return;
                case ON_ERROR:
                    AIRecognizeAdapterImpl.this.onError(null, event.getVideo(), event.getError());
                    return;
                default:
                    return;
            }
        }
    };
    private final EventReceiver<OnVideoStreamListUpdatedEvent> streamListReceiver = new EventReceiver<OnVideoStreamListUpdatedEvent>() {
        @Override
        public void onReceive(OnVideoStreamListUpdatedEvent event) {
            handleStreamListUpdated(event);
        }

        public void handleStreamListUpdated(OnVideoStreamListUpdatedEvent event) {
            AIRecognizeAdapterImpl.this.onVideoStreamListUpdated(null, event.getVideo(), event.getVideoStreamList());
        }
    };
    private final EventReceiver<OnPlayerSeekEvent> seekReceiver = new EventReceiver<OnPlayerSeekEvent>() {
        @Override
        public void onReceive(OnPlayerSeekEvent event) {
            handleSeekEvent(event);
        }

        public void handleSeekEvent(OnPlayerSeekEvent event) {
            // Any state other than BEGIN is treated as the seek having completed.
            if (event.getState() == NormalState.BEGIN) {
                AIRecognizeAdapterImpl.this.onSeekStarted(null, event.getVideo(), event.getPosition());
            } else {
                AIRecognizeAdapterImpl.this.onSeekCompleted(null, event.getVideo(), event.getPosition());
            }
        }
    };
    private final EventReceiver<OnInteractBlockPlayEvent> interactReceiver = new EventReceiver<OnInteractBlockPlayEvent>() {
        @Override
        public void onReceive(OnInteractBlockPlayEvent event) {
            handleInteractBlockPlayEvent(event);
        }

        public void handleInteractBlockPlayEvent(OnInteractBlockPlayEvent event) {
            // Any state other than BEGIN is treated as the block play having ended.
            if (event.getState() == NormalState.BEGIN) {
                AIRecognizeAdapterImpl.this.onPlayBlockPlayStart(event.getVideo());
            } else {
                AIRecognizeAdapterImpl.this.onPlayBlockPlayEnd(event.getVideo());
            }
        }
    };
    private final EventReceiver<OnPlayerReleasedEvent> releaseReceiver = new EventReceiver<OnPlayerReleasedEvent>() {
        @Override
        public void onReceive(OnPlayerReleasedEvent event) {
            handleReleaseEvent(event);
        }

        public void handleReleaseEvent(OnPlayerReleasedEvent event) {
            AIRecognizeAdapterImpl.this.onReleased(null);
        }
    };

    /**
     * Registers one receiver per event type on the overlay context, so callbacks can arrive as
     * soon as this constructor returns.
     */
    public AIRecognizeAdapterImpl(OverlayContext overlayContext, ViewGroup root, RecognizeController controller, RecognizeInfo mContentInfo, PlayerMediaCondition playCondition, RecognizeListener recognizeListener) {
        super(root, null, controller, mContentInfo, playCondition, recognizeListener);
        // Cached before the receivers are registered, because every query below reads from it.
        this.playerManager = overlayContext.getPlayerManager();
        overlayContext.registerReceiver(OnPlayerStateEvent.class, this.stateReceiver);
        overlayContext.registerReceiver(OnVideoStreamListUpdatedEvent.class, this.streamListReceiver);
        overlayContext.registerReceiver(OnPlayerSeekEvent.class, this.seekReceiver);
        overlayContext.registerReceiver(OnInteractBlockPlayEvent.class, this.interactReceiver);
        overlayContext.registerReceiver(OnPlayerReleasedEvent.class, this.releaseReceiver);
    }

    @Override
    public int getCurrentPosition() {
        return this.playerManager.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return this.playerManager.getDuration();
    }

    @Override
    public boolean isShowing() {
        return this.playerManager.isPlaying();
    }

    @Override
    public boolean isAudioMode() {
        return this.playerManager.isPaused();
    }

    /**
     * Uses the current video's hash as the identity of the playing item, or -1 when no video is
     * set.
     */
    @Override
    public int getPlayerHash() {
        int hashCode;
        IVideo iVideo = this.playerManager.getVideo();
        if (iVideo != null) {
            hashCode = System.identityHashCode(iVideo);
        } else {
            LogUtils.e(this.tag, "getPlayerHashCode Video is null");
            hashCode = -1;
        }
        return hashCode;
    }

    /**
     * A video must be present, accepted by the condition and pass isPlayable. A null playCondition
     * accepts every video.
     */
    @Override
    public boolean isRecognizable() {
        IVideo iVideo = this.playerManager.getVideo();
        return iVideo != null && (this.playCondition == null || this.playCondition.shouldRecognize(null, iVideo)) && isPlayable(null, iVideo);
    }

    @Override
    public boolean isRecognizeAllowed() {
        IVideo iVideo;
        // Returns false when there is no playCondition or no current video.
        return this.playCondition != null && (iVideo = this.playerManager.getVideo()) != null && this.playCondition.shouldSkip(null, iVideo);
    }

    /**
     * Passes only in full screen, while playing, not sleeping, paused or in an ad, and at a rate
     * of exactly 100. Any other rate returns false.
     */
    @Override
    protected boolean isPlayable(IMediaPlayer player, IMedia media) {
        LogUtils.d(this.tag, "checkCondition player isPlaying:", Boolean.valueOf(this.playerManager.isPlaying()));
        if (!isFullScreen()) {
            LogUtils.i(this.tag, "player isInFullScreen:", Boolean.valueOf(isFullScreen()));
            return false;
        } else if (this.playerManager.isPlaying()) {
            LogUtils.d(this.tag, "player is sleeping:", Boolean.valueOf(this.playerManager.isSleeping()), " isPaused:", Boolean.valueOf(this.playerManager.isPaused()), "  isAdPlayingOrPausing:", Boolean.valueOf(this.playerManager.isAdPlayingOrPausing()));
            if (this.playerManager.isSleeping() || this.playerManager.isPaused() || this.playerManager.isAdPlayingOrPausing()) {
                return false;
            }
            LogUtils.d(this.tag, "player rate:", Integer.valueOf(this.playerManager.getRate()));
            if (this.playerManager.getRate() == 100) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
