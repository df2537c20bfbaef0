package com.norlelor.video.app.player.common;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.data.model.FeatureVideoDataModel;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.recommend.AIRecommendDataListener;
import com.norlelor.video.app.player.recommend.AIRecommendDataModel;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.app.player.ui.overlay.Ad5sUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.feature.ui.overlay.ViewShownListener;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnHeadTailInfoEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnSingleMovieLoopChangedEvent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Decides which playback tip, if any, should be shown in fullscreen. The short-to-feature tip (key
 * 37) takes priority over the AI recommend tip (key 28). Once either view has been shown, no tip
 * is chosen again until playback completes, stops or fails.
 */
public class AITipController implements ViewShownListener {
    private final String tag;
    /**
     * Shared by all instances and read through the static helpers below. -1 means no tip.
     */
    public static volatile int currentTipKey = -1;
    private boolean autoAIRecommendPlay;
    private IVideo headTailVideo;
    /**
     * Set when a tip view has been shown. Cleared only by the completed, stopped and error states.
     */
    private volatile boolean tipViewShown = false;
    /**
     * Tv ids played here, at most 10. The feature tip is suppressed once the feature's id is in
     * this list.
     */
    private ArrayList<String> playHistoryTvIds = new ArrayList<String>(10);
    private boolean supportsShort2Feature = false;
    private boolean hasFeatureVideo = false;
    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        public void onReceive(OnPlayerStateEvent event) {
            LogUtils.d(AITipController.this.tag, new Object[]{"onReceive state=", event.getState()});
            switch (event.getState()) {
                case ON_STARTED:
                    if (AITipController.this.supportsShort2Feature) {
                        AITipController.this.addPlayHistoryVideo();
                    }

                    AITipController.this.switchShowTipView();
                    break;
                // Ending states reset the tip state. hasFeatureVideo comes back only through the
                // feature data listener.
                case ON_COMPLETED:
                case ON_STOPPED:
                case ON_ERROR:
                    AITipController.currentTipKey = -1;
                    AITipController.this.tipViewShown = false;
                    AITipController.this.hasFeatureVideo = false;
                    break;
            }

        }
    };
    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        public void onReceive(OnScreenModeChangeEvent event) {
            this.handleScreenModeChange(event);
        }

        public void handleScreenModeChange(OnScreenModeChangeEvent event) {
            if (event.getMode() == ScreenMode.FULLSCREEN) {
                AITipController.this.switchShowTipView();
            } else {
                // Leaving fullscreen clears the key and hides both tip overlays.
                AITipController.currentTipKey = -1;
                AITipController.this.overlayContext.hideOverlay(37, 2);
                AITipController.this.overlayContext.hideOverlay(28, 2);
            }

        }
    };
    private AtomicBoolean headTailReady;
    private boolean singleMovieLoop;
    private final EventReceiver<OnHeadTailInfoEvent> headTailReceiver;
    private final AIRecommendDataListener aiRecommendListener;
    private final EventReceiver<OnSingleMovieLoopChangedEvent> singleMovieLoopReceiver;
    private OverlayContext overlayContext;
    private SourceType sourceType;
    private FeatureVideoDataModel featureDataModel;
    private IVideo featureVideo;

    public AITipController(OverlayContext overlayContext) {
        // The hash suffix tells apart the logs of several controllers alive at once.
        this.tag = "Player/Ui/AITipController@" + Integer.toHexString(this.hashCode());
        this.headTailReady = new AtomicBoolean(false);
        this.singleMovieLoop = false;
        this.headTailReceiver = new EventReceiver<OnHeadTailInfoEvent>() {
            public void onReceive(OnHeadTailInfoEvent event) {
                this.handleHeadTailInfo(event);
            }

            public void handleHeadTailInfo(OnHeadTailInfoEvent event) {
                AITipController.this.headTailReady.set(true);
                AITipController.this.headTailVideo = event.getVideo();
                AITipController.this.switchShowTipView();
            }
        };
        this.aiRecommendListener = new AIRecommendDataListener() {
            public void acceptData(AIRecommendData data) {
            }

            public void notifyAutoAIRecommendPlay(boolean isAutoAIRecommendPlay) {
                LogUtils.i(AITipController.this.tag, new Object[]{"notifyAutoAIRecommendPlay() isAutoAIRecommendPlay:", isAutoAIRecommendPlay});
                AITipController.this.autoAIRecommendPlay = isAutoAIRecommendPlay;
                AITipController.this.switchShowTipView();
            }
        };
        this.singleMovieLoopReceiver = new EventReceiver<OnSingleMovieLoopChangedEvent>() {
            public void onReceive(OnSingleMovieLoopChangedEvent event) {
                this.handleSingleMovieLoopChange(event);
            }

            public void handleSingleMovieLoopChange(OnSingleMovieLoopChangedEvent event) {
                LogUtils.d(AITipController.this.tag, new Object[]{"onSingleMovieLoopChange use=", event.isSingleLoop()});
                AITipController.this.singleMovieLoop = event.isSingleLoop();
                AITipController.this.switchShowTipView();
            }
        };
        overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
        overlayContext.registerReceiver(OnScreenModeChangeEvent.class, this.screenModeReceiver);
        overlayContext.registerStickyReceiver(OnHeadTailInfoEvent.class, this.headTailReceiver);
        overlayContext.registerReceiver(OnSingleMovieLoopChangedEvent.class, this.singleMovieLoopReceiver);
        AIRecommendDataModel dataModel = overlayContext.getDataModel(AIRecommendDataModel.class);
        // Without this model autoAIRecommendPlay stays false, so the AI tip is never chosen.
        if (dataModel != null) {
            dataModel.registerAIRecommendDataListener(this.aiRecommendListener);
        }

        this.overlayContext = overlayContext;
        PlayerViewController.getInstance().registerListener(this);
        this.sourceType = overlayContext.getVideoProvider().getSourceType();
        // Only VOD and short-to-feature sources record history and look for a feature video.
        if (this.sourceType == SourceType.VOD || DataUtils.isShort2FeatureSource(this.sourceType)) {
            this.supportsShort2Feature = true;
            this.featureDataModel = overlayContext.getDataModel(FeatureVideoDataModel.class);
            this.hasFeatureVideo = false;
            if (this.featureDataModel != null) {
                this.featureVideo = this.featureDataModel.getFeatureVideo();
                // Counts as having a feature only when the current video is not that feature
                // itself: either it is not a feature film or its tv id differs.
                if (this.featureVideo != null && (this.overlayContext.getVideoProvider().getCurrent().getContentType() != ContentType.FEATURE_FILM || !StringUtils.equals(this.featureVideo.getTvId(), this.overlayContext.getVideoProvider().getCurrent().getTvId()))) {
                    this.hasFeatureVideo = true;
                }

                this.featureDataModel.registerFeatureDataListener(new DataConsumer() {
                    public void acceptData(Object data) {
                        this.onFeatureVideo((IVideo)data);
                    }

                    public void onFeatureVideo(IVideo data) {
                        LogUtils.d(AITipController.this.tag, new Object[]{"acceptData data=", data});
                        AITipController.this.featureVideo = data;
                        // Later updates set the flag from non-null data alone, without the check
                        // made at construction.
                        if (data != null) {
                            AITipController.this.hasFeatureVideo = true;
                        } else {
                            AITipController.this.hasFeatureVideo = false;
                        }

                        AITipController.this.switchShowTipView();
                    }
                });
            } else {
                LogUtils.e(this.tag, "getFeatureVideo == null");
            }
        }

    }

    private void addPlayHistoryVideo() {
        if (this.playHistoryTvIds.contains(this.overlayContext.getVideoProvider().getCurrent().getTvId())) {
            LogUtils.d(this.tag, new Object[]{"addPlayHistoryVideo contain", this.overlayContext.getVideoProvider().getCurrent().getTvId(), " list:", this.playHistoryTvIds.toString()});
        } else {
            // Non-feature-film content is only logged and is still recorded.
            if (this.overlayContext.getVideoProvider().getCurrent().getContentType() != ContentType.FEATURE_FILM) {
                LogUtils.d(this.tag, new Object[]{"addPlayHistoryVideo not FEATURE_FILM contentType:", this.overlayContext.getVideoProvider().getCurrent().getContentType()});
            }

            // Removes from the end until there is room, so the list holds at most 10 entries after
            // the add.
            while(this.playHistoryTvIds.size() >= 10) {
                this.playHistoryTvIds.remove(this.playHistoryTvIds.size() - 1);
            }

            this.playHistoryTvIds.add(this.overlayContext.getVideoProvider().getCurrent().getTvId());
            LogUtils.d(this.tag, new Object[]{"addPlayHistoryVideo list=", this.playHistoryTvIds.toString()});
        }

    }

    public static boolean isAIRecommendTipShowing() {
        return currentTipKey == 28;
    }

    public static boolean isShort2FeatureTipShowing() {
        return currentTipKey == 37;
    }

    /**
     * Synchronized because several receivers and data listeners call this. Checks run in priority
     * order and the first match wins. Every other path leaves -1.
     */
    private synchronized void switchShowTipView() {
        LogUtils.d(this.tag, new Object[]{"switchShowTipView hasShowTipView:", this.tipViewShown, " screenmode=", this.overlayContext.getPlayerManager().getScreenMode()});
        if (this.tipViewShown) {
            currentTipKey = -1;
        } else if (this.overlayContext.getPlayerManager().getScreenMode() != ScreenMode.FULLSCREEN) {
            currentTipKey = -1;
        } else if (this.shouldShowShort2Feature()) {
            currentTipKey = 37;
        } else if (this.shouldShowAIRecommendTip()) {
            currentTipKey = 28;
        } else {
            currentTipKey = -1;
        }

    }

    private boolean shouldShowShort2Feature() {
        boolean shortToFeatureShow = false;
        LogUtils.d(this.tag, new Object[]{"short2FeatureShow, hasShort2FeatureTip=", this.supportsShort2Feature, " mHasFeature=", this.hasFeatureVideo});
        if (this.supportsShort2Feature && this.hasFeatureVideo) {
            // Previews never get the feature tip.
            if (this.overlayContext.getVideoProvider().getCurrent().isPreview()) {
                LogUtils.d(this.tag, "short2FeatureShow is preview");
            } else if (this.featureVideo != null && !this.playHistoryTvIds.contains(this.featureVideo.getTvId())) {
                LogUtils.d(this.tag, "short2FeatureShow retun true");
                shortToFeatureShow = true;
            } else {
                LogUtils.d(this.tag, "short2FeatureShow has featurevideo id");
            }
        }

        return shortToFeatureShow;
    }

    private boolean shouldShowAIRecommendTip() {
        // Needs head/tail info received, auto play on, a current video that is neither head nor
        // tail, no single-movie loop, and isAd5s false.
        return this.headTailReady.get() && this.autoAIRecommendPlay && !this.isHeadOrTailVideo() && !this.singleMovieLoop && !Ad5sUtils.isAd5s(this.overlayContext);
    }

    @Override
    public void onViewShown(int viewKey, int who) {
        LogUtils.d(this.tag, new Object[]{" hasViewShow viewKey=", viewKey});
        // Either tip view counts as shown and blocks further tips.
        if (viewKey == 28 || viewKey == 37) {
            this.tipViewShown = true;
            currentTipKey = -1;
        }

    }

    private boolean isHeadOrTailVideo() {
        return DataUtils.isHeadVideo(this.headTailVideo) || DataUtils.isTailVideo(this.headTailVideo);
    }

}
