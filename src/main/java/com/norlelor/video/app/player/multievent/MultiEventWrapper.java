package com.norlelor.video.app.player.multievent;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.airecognize.AIRecognizeVoiceController;
import com.norlelor.video.app.player.common.AbsPresenter;
import com.norlelor.video.app.player.utils.ControllerUtils;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlaybackController;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.MultiScreenStateListener;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnBitStreamSelectedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerSeekEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * Exposes the overlay's player manager as a PlaybackController. Player, seek and bit stream events
 * are passed on to the listener given to setStateListener.
 */
public class MultiEventWrapper implements PlaybackController {
    private final String tag;
    private final SourceType sourceType;
    private OverlayContext overlayContext;
    private AbsPresenter commonCallback;
    private AIRecognizeVoiceController playerCallback;
    private MultiScreenStateListener playerListener;
    private VideoDataModel dataModel;
    private Handler mainHandler;
    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver;
    private EventReceiver<OnPlayerSeekEvent> playerSeekReceiver;
    private EventReceiver<OnBitStreamSelectedEvent> bitStreamReceiver;

    public MultiEventWrapper(OverlayContext overlayContext, AbsPresenter callback, SourceType sourceType) {
        this.tag = "MultiEventWrapper@" + Integer.toHexString(this.hashCode());
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The receivers read outer fields only when an event arrives. Fields are assigned before
        // registration, so sourceType and the others are set by then.
        this.playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
            @Override
            public void onReceive(OnPlayerStateEvent event) {
                this.handleStateEvent(event);
            }

            public void handleStateEvent(OnPlayerStateEvent event) {
                boolean _isAd = true;
                switch(event.getState()) {
                    case ON_AD_STARTED:
                        if (playerListener != null) {
                            // _isAd is always true, so onAdStarted gets true only for ad type 1.
                            playerListener.onAdStarted(event.getAdType() == 1 ? _isAd : false);
                        }
                        break;
                    case ON_AD_END:
                        if (playerListener != null) {
                            playerListener.onAdEnd();
                        }
                        break;
                    // Both a start and a resume are reported as onPlaying.
                    case ON_STARTED:
                    case ON_RESUME:
                        if (playerListener != null) {
                            playerListener.onPlaying();
                        }
                        break;
                    case ON_PAUSED:
                        if (playerListener != null) {
                            playerListener.onPaused();
                        }
                        break;
                    case ON_STOPPED:
                        if (playerListener != null) {
                            playerListener.onStopped();
                        }
                        break;
                    case ON_ERROR:
                        // For source types where isErrorSuppressed returns true, errors never
                        // reach the listener.
                        if (!PlayerFeatureUtils.isErrorSuppressed(sourceType) && playerListener != null) {
                            playerListener.onError(event.getVideo(), event.getError());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        this.playerSeekReceiver = new EventReceiver<OnPlayerSeekEvent>() {
            @Override
            public void onReceive(OnPlayerSeekEvent event) {
                this.handleSeekEvent(event);
            }

            public void handleSeekEvent(OnPlayerSeekEvent event) {
                // Only the END state of a seek is reported.
                if (event.getState() == NormalState.END && playerListener != null) {
                    playerListener.onSeekCompleted();
                }
            }
        };
        this.bitStreamReceiver = new EventReceiver<OnBitStreamSelectedEvent>() {
            @Override
            public void onReceive(OnBitStreamSelectedEvent event) {
                this.handleBitStreamEvent(event);
            }

            public void handleBitStreamEvent(OnBitStreamSelectedEvent event) {
                if (playerListener != null) {
                    // Uses the cached data model. If it was null, it is looked up again on the
                    // next event.
                    playerListener.onBitStreamChanged(ControllerUtils.getCurrentBitStreamInfo(MultiEventWrapper.this.getDataModel()), ControllerUtils.getBitStreamOptions(MultiEventWrapper.this.getDataModel()));
                }
            }
        };
        this.overlayContext = overlayContext;
        this.commonCallback = callback;
        this.sourceType = sourceType;
        overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
        overlayContext.registerReceiver(OnPlayerSeekEvent.class, this.playerSeekReceiver);
        overlayContext.registerReceiver(OnBitStreamSelectedEvent.class, this.bitStreamReceiver);
    }

    @Override
    public IVideo getVideo() {
        // After release() clears overlayContext, the getters return null, -1, RELEASE or false.
        return this.overlayContext != null ? this.overlayContext.getPlayerManager().getVideo() : null;
    }

    @Override
    public int getPosition() {
        return this.overlayContext != null ? this.overlayContext.getPlayerManager().getCurrentPosition() : -1;
    }

    public int getDuration() {
        return this.overlayContext != null ? this.overlayContext.getPlayerManager().getDuration() : -1;
    }

    @Override
    public void setBitStream(BitStream bitStream) {
        LogUtils.d(this.tag, "switchBitStream");
        // Unlike the getters, this does not check overlayContext. It must only be called before
        // release().
        VideoDataModel videoDataModel = this.overlayContext.getDataModel(VideoDataModel.class);
        if (videoDataModel == null) {
            LogUtils.e(this.tag, "switchBitStream error videoDataModel is null");
        } else {
            // Keep the audio settings of the current stream on the new one
            BitStream lastSelectedBitStream = videoDataModel.getCurrentBitStream();
            // Without a callback or a current stream, nothing is selected at all. Otherwise the
            // new stream's audio language and channel type are overwritten in place with the
            // current ones. bitStream and both audio streams must be non-null.
            if (this.commonCallback != null && lastSelectedBitStream != null) {
                bitStream.getAudioStream().setLanguageId(lastSelectedBitStream.getAudioStream().getLanguageId());
                bitStream.getAudioStream().setLanguageName(lastSelectedBitStream.getAudioStream().getLanguageName());
                bitStream.getAudioStream().setChannelType(lastSelectedBitStream.getAudioStream().getChannelType());
                this.commonCallback.onBitStreamSelected(bitStream, 12, false, false);
            }
        }
    }

    @Override
    public BitStream getBitStream() {
        VideoDataModel videoDataModel = this.overlayContext.getDataModel(VideoDataModel.class);
        return videoDataModel != null ? videoDataModel.getCurrentBitStream() : null;
    }

    @Override
    public void resume() {
        // start and pause dereference overlayContext, so they are only valid before release().
        this.overlayContext.getPlayerManager().start();
    }

    @Override
    public void pause() {
        this.overlayContext.getPlayerManager().pause();
    }

    @Override
    public void setVideoData(MultiScreenStateListener listener) {
        // The callback is told of every new listener, null included.
        this.playerListener = listener;
        if (this.commonCallback != null) {
            this.commonCallback.onVideoEvent(listener);
        }

    }

    /**
     * Only a non-null result is kept. A null lookup is retried on the next call.
     */
    private VideoDataModel getDataModel() {
        if (this.dataModel == null) {
            this.dataModel = this.overlayContext.getDataModel(VideoDataModel.class);
        }

        return this.dataModel;
    }

    @Override
    public PlayerStatus getStatus() {
        return this.overlayContext != null ? this.overlayContext.getPlayerManager().getStatus() : PlayerStatus.RELEASE;
    }

    public boolean isFullScreen() {
        return this.overlayContext != null && this.overlayContext.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN;
    }

    public boolean isOverlayShowing() {
        return this.overlayContext != null && this.overlayContext.isShowing(5);
    }

    /** The play has run to its end (the player stopped). */
    @Override
    public boolean isCompleted() {
        return this.overlayContext != null && this.overlayContext.getPlayerManager().getStatus() == PlayerStatus.STOP;
    }

    @Override
    public boolean isPlaying() {
        return this.overlayContext != null && this.overlayContext.getPlayerManager().isPlaying();
    }

    /** The definition of the current bit stream, -1 without one. */
    @Override
    public int getDefinition() {
        BitStream bitStream = this.overlayContext != null ? getBitStream() : null;
        return bitStream != null ? bitStream.getDefinition() : -1;
    }

    /**
     * The listener gets onStopped once, then all references are dropped. Events arriving later
     * find playerListener null and are ignored. A second release sends nothing.
     */
    public void release() {
        if (this.playerListener != null) {
            this.playerListener.onStopped();
            this.playerListener = null;
        }

        this.commonCallback = null;
        this.playerCallback = null;
        this.overlayContext = null;
    }
}
