package com.norlelor.video.app.player;

import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.overlay.TitleAndSeekBarOverlay;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.SourceTypes;
import com.norlelor.video.player.PlayerSdkImpl;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;

import java.lang.ref.WeakReference;

/**
 * Fetches a seek-preview URL once per started video and hands it to the overlay and event input.
 * Everything is cleared on complete, stop or error.
 */
public class SeekPreviewController {
    /**
     * The hash suffix tells log lines of concurrent instances apart.
     */
    private final String logTag = "Player/Lib/Data/SeekPreviewController@" + Integer.toHexString(hashCode());
    private final OverlayContext overlayContext;
    private final SourceType sourceType;
    private String seekUrl;
    private IVideo currentVideo;
    private WeakReference<TitleAndSeekBarOverlay> overlayRef;
    private WeakReference<IEventInput> eventInputRef;

    public interface SeekUrlCallback {
        void onSeekUrlReady(String tvId, String url);
    }

    public SeekPreviewController(OverlayContext overlayContext, SourceType sourceType, TitleAndSeekBarOverlay mayBeUsedReferance, IEventInput input) {
        this.overlayContext = overlayContext;
        this.sourceType = sourceType;
        // Weak references, so this controller does not keep the overlay or input alive; every use
        // has to check get() for null.
        this.overlayRef = new WeakReference<>(mayBeUsedReferance);
        this.eventInputRef = new WeakReference<>(input);
        overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
    }

    /**
     * True only for a non-empty tvId, device support, the seek_preview config, normal playback,
     * and a video that is neither a preview nor fast play.
     */
    private boolean needSeekPreviewUrl(IVideo video) {
        boolean result = false;
        if (video != null && !StringUtils2.isAllEmpty(video.getTvId())) {
            if (!FunctionModeTool.get().isSupportSeekPreview()) {
                LogUtils.d(this.logTag, "needSeekPreviewUrl low memory");
            } else {
                IConfigProvider config = PlayerSdkManager.getInstance().getConfigProvider();
                if (config != null && config.getBoolean("seek_preview")) {
                    boolean isNormalPlayback = SourceTypes.isNormalPlayback(this.sourceType);
                    if (!isNormalPlayback) {
                        result = false;
                    } else if (video.isPreview()) {
                        result = false;
                    } else {
                        boolean isFastPlay = DataUtils.isFastPlay(video);
                        if (isFastPlay) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                } else {
                    LogUtils.d(this.logTag, "needSeekPreviewUrl seek preview is not open");
                }
            }
        } else {
            LogUtils.d(this.logTag, "needSeekPreviewUrl video is invalid!");
        }
        return result;
    }

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_STARTED:
                    // currentVideo is set before the request so the async callback can compare its
                    // tvId against it.
                    currentVideo = event.getVideo();
                    requestSeekUrl(event.getVideo());
                    return;
                case ON_COMPLETED:
                case ON_STOPPED:
                case ON_ERROR:
                    clearSeekState();
                    return;
                default:
                    return;
            }
        }
    };

    private void requestSeekUrl(IVideo video) {
        LogUtils.d(this.logTag, "requestSeekUrl video:", video);
        // A non-null seekUrl blocks any further fetch until clearSeekState resets it on complete,
        // stop or error.
        if (this.seekUrl == null && needSeekPreviewUrl(video)) {
            DataManager dataManager = PlayerSdkImpl.obtain().getDataManager();
            if (dataManager != null) {
                dataManager.fetchPrePicData(video.getTvId(), new PrePicDataCallback(video.getTvId(), new SeekUrlCallback() {
                    public void onSeekUrlReady(String tvId, String url) {
                        LogUtils.d(logTag, "requestSeekUrl onDataReady tvId:", tvId, "; url=", url);
                        // Drops results for a video that is no longer current, or any result that
                        // arrives after state was cleared.
                        if (currentVideo == null || !StringUtils2.equalsNullSafe(tvId, currentVideo.getTvId())) {
                            LogUtils.w(logTag, "requestSeekUrl onDataReady url tvId is not mCurrentVideo");
                            return;
                        }
                        // Ignores results that arrive after the overlay context was released.
                        if (overlayContext.isReleased()) {
                            return;
                        }
                        seekUrl = url;
                        setSeekUrl(url);
                    }
                }));
            }
        }
    }

    private void setSeekUrl(String url) {
        LogUtils.d(this.logTag, "setSeekUrl mIsPreview= mUrl=", url);
        if (this.eventInputRef != null && this.eventInputRef.get() != null) {
            this.eventInputRef.get().setSeekPreviewState(1);
        }
        if (this.overlayRef != null && this.overlayRef.get() != null) {
            this.overlayRef.get().sendTitle(url);
        }
    }

    private void clearSeekState() {
        this.seekUrl = null;
        this.currentVideo = null;
        if (this.eventInputRef != null && this.eventInputRef.get() != null) {
            this.eventInputRef.get().setSeekPreviewState(0);
        }
        if (this.overlayRef != null && this.overlayRef.get() != null) {
            this.overlayRef.get().sendTitle("");
        }
    }

    /**
     * Carries the tvId captured at request time, because onDataReady returns only the url.
     */
    private class PrePicDataCallback implements DataManager.IPrePicDataCallback {
        private SeekUrlCallback callback;
        private String tvId;

        public PrePicDataCallback(String tvId, SeekUrlCallback callback) {
            this.tvId = tvId;
            this.callback = callback;
        }

        @Override
        public void onDataReady(String url) {
            this.callback.onSeekUrlReady(this.tvId, url);
        }
    }
}
