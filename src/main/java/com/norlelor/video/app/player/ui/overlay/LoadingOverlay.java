package com.norlelor.video.app.player.ui.overlay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.common.LoadingInfo;
import com.norlelor.video.app.player.common.PlayerConfigs;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.views.LoadingView;
import com.norlelor.video.app.player.utils.ControllerUtils;
import com.norlelor.video.app.player.utils.PlayerLog;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdaptiveStreamSwitchEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamSelectedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerLoadingEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;
import com.norlelor.video.share.player.framework.event.state.OnPlayState;

@OverlayTag(
        key = 31,
        priority = Integer.MAX_VALUE,
        regions = {91, 92, 93, 94, 95, 96, 97, 98, 99}
        )
public class LoadingOverlay extends Overlay {
    // The hash suffix keeps log lines from separate instances apart.
    private String logTag = "Player/Ui/LoadingOverlay@" + Integer.toHexString(hashCode());
    private IVideo video;
    private LoadingView loadingView;
    private LoadingInfo loadingInfo;
    private SourceType sourceType;

    // Bound to the main looper, so posted runnables run on the UI thread whichever thread delivers
    // the loading event.
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>(){
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            ScreenMode screenMode = event.getMode();
            // The second argument is true only for FULLSCREEN; every other mode is passed as not
            // full screen.
            loadingView.switchScreen(screenMode, screenMode == ScreenMode.FULLSCREEN, event.getZoomRatio());
        }
    };

    public LoadingOverlay(GalaPlayerView view, OverlayContext context) {
        super(context);
        LogUtils.d(logTag,"new LoadingOverlay");
        video = context.getVideoProvider().getCurrent();
        loadingView = view.getLoadingView();
        // loadingView is assigned above, before any receiver that uses it is registered.
        context.register(this);
        context.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        context.registerReceiver(OnPlayerLoadingEvent.class, loadingReceiver);
        context.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        context.registerReceiver(OnBitStreamChangedEvent.class, bitStreamChangedReceiver);
        context.registerReceiver(OnBitStreamSelectedEvent.class, bitStreamSelectedReceiver);
        context.registerReceiver(OnAdaptiveStreamSwitchEvent.class, adaptiveStreamReceiver);
        // Captured once here and used by doShow; getDisplayMode reads the source type again on
        // every call instead.
        sourceType = context.getVideoProvider().getSourceType();
    }

    // 101 makes doShow show an empty title; any other source type gets 0 and the normal title.
    private int getDisplayMode() {
        return context.getVideoProvider().getSourceType() == SourceType.FOCUSED_PREVIEW_SCALE ? 101 : 0;
    }

    private EventReceiver<OnPlayerLoadingEvent> loadingReceiver = new EventReceiver<OnPlayerLoadingEvent>(){
        @Override
        public void onReceive(OnPlayerLoadingEvent event) {
            // While view 27 is showing, loading events are ignored completely: no show, no hide,
            // and loadingInfo keeps its old value.
            if (PlayerViewController.getInstance().getViewStatus(27) == IShowController.ViewStatus.STATUS_SHOW) {
                return;
            }
            // Rebuilt on every event before branching, so doShow always reads the info for the
            // event that triggered it.
            loadingInfo = ControllerUtils.buildLoadingInfo(event.getVideo(), context.getVideoProvider());
            if (event.getState() == NormalState.BEGIN) {
                // The show count is reset unless the current stream is unsupported. It is always
                // reset when the stop mode is 2. bitStream holds whatever the last bitstream event
                // delivered.
                if (!PlayerConfigs.isUnsupportedStream(bitStream) || context.getPlayerManager().getVideoStopMode() == 2) {
                    loadingView.resetCurrentShowNum();
                }
                // Other showing overlays are cleared first, so loading is shown on its own. 31 is
                // this overlay's own key.
                context.clearShowingOverlay();
                context.showOverlay(31, getDisplayMode(), null);
            } else {
                // Read before hideOverlay, so it reflects whether loading was on screen when the
                // hide was requested.
                boolean isShowLoading = loadingView.getVisibility() == View.VISIBLE;
                if (isShowLoading) {
                    PlayerLog.info(logTag, "[PERF-LOADING]tm_player.inVideoRenderStartHideLoading");
                }
                context.hideOverlay(31, 1);
                if (isShowLoading) {
                    // Posted behind messages already queued on the main looper, so this second log
                    // comes after the first, at a later time.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PlayerLog.info(logTag,
                                    "[PERF-LOADING]tm_player.inVideoRenderHideLoadingTravasals");
                        }
                    });
                }
            }
        }
    };

    // The changed, selected and adaptive-switch receivers all write the same field, so the latest
    // event of any kind wins.
    private final EventReceiver<OnBitStreamChangedEvent> bitStreamChangedReceiver = new EventReceiver<OnBitStreamChangedEvent>(){
        @Override
        public void onReceive(OnBitStreamChangedEvent event) {
            bitStream = event.getBitStream();
        }
    };
    private BitStream bitStream;

    private final EventReceiver<OnBitStreamSelectedEvent> bitStreamSelectedReceiver = new EventReceiver<OnBitStreamSelectedEvent>(){
        @Override
        public void onReceive(OnBitStreamSelectedEvent event) {
            bitStream = event.getBitStream();
        }
    };

    private final EventReceiver<OnAdaptiveStreamSwitchEvent> adaptiveStreamReceiver = new EventReceiver<OnAdaptiveStreamSwitchEvent>(){
        @Override
        public void onReceive(OnAdaptiveStreamSwitchEvent event) {
            bitStream = event.getBitStream();
        }
    };

    private EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>(){
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            if (event.getState() == OnPlayState.ON_ERROR) {
                LogUtils.i(logTag, "current play state error:");
                // After an error the count starts over, so the next loading begins fresh.
                loadingView.resetCurrentShowNum();
            }
        }
    };

    @Override
    protected void doShow(int type, Bundle bundle) {
        loadingView.setSourceType(sourceType);
        // Nothing is shown until a loading event has built loadingInfo. isVip falls back to false
        // when no current video existed at construction.
        if (loadingInfo != null) {
            boolean isVip = video != null ? video.isVip() : false;
            String title;
            switch(type) {
                case 101:
                    title = "";
                    break;
                default:
                    title = loadingInfo.getTitle();
                    break;
            }
            loadingView.show(title, isVip);
            loadingView.setAlbumId(loadingInfo.getAlbumId());
        }
    }

    @Override
    protected void doHide(int type) {
        loadingView.hide();
    }

    @Override
    protected IShowController.ViewStatus getCurrentState() {
        // Reports hidden when the view is absent, as well as when it is not shown.
        if (loadingView != null && loadingView.isShown()) {
            return IShowController.ViewStatus.STATUS_SHOW;
        }
        return IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    public boolean isNeedClear() {
        return false;
    }
}
