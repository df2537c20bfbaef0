package com.norlelor.video.app.player.recommend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.common.AITipController;
import com.norlelor.video.app.player.common.ProgressUpdater;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.app.player.recommend.data.AIRecommendTailerData;
import com.norlelor.video.app.player.recommend.data.InterRecomTailerRequest;
import com.norlelor.video.app.player.recommend.data.InterRecomVideoTailer;
import com.norlelor.video.app.player.recommend.ui.RecomTipListener;
import com.norlelor.video.app.player.recommend.ui.RecommendTipViewController;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.control.PlaybackAdjuster;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnHeadTailInfoEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerReleasedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerSeekEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@OverlayTag(key = 28, priority = 6, regions = {94, 95, 97, 98})
public class AIRecommendTipsOverlay extends Overlay implements TailerPositionProvider, PlaybackAdjuster {
    private boolean autoPlayEnabled;
    private final Context context;
    private final ViewGroup container;
    private IVideo currentVideo;
    private final ProgressUpdater playerDataProvider;
    // The hash code tells instances apart in the log.
    private final String logTag = ("Player/recommend/AIRecommendTipsOverlay@" + Integer.toHexString(hashCode()));
    private int tailerTime;
    private int configTailerTime;
    private int aiTailerTime;
    private boolean hasShowTips = false;
    private RecommendTipViewController recomTipView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // Set once head and tail info arrives and cleared on reset. updateTipsEnable needs it before
    // it starts tracking progress.
    private AtomicBoolean dataReady = new AtomicBoolean(false);
    private int totalDuration;
    private AIRecommendData recommendData;
    private IVideo tipsVideo;
    private int seekPosition;
    private final AIRecommendDataListener aiRecommendDataListener = new AIRecommendDataListener() {
        @Override
        public void notifyAutoAIRecommendPlay(boolean enable) {
            LogUtils.i(AIRecommendTipsOverlay.this.logTag, "notifyAutoAIRecommendPlay() isAutoAIRecommendPlay:", Boolean.valueOf(enable));
            AIRecommendTipsOverlay.this.autoPlayEnabled = enable;
            AIRecommendTipsOverlay.this.updateTipsEnable();
        }

        @Override
        public void acceptData(AIRecommendData data) {
            LogUtils.i(AIRecommendTipsOverlay.this.logTag, "acceptData() recomVideoData:", data);
            AIRecommendTipsOverlay.this.recommendData = data;
            if (AIRecommendTipsOverlay.this.recomTipView != null) {
                AIRecommendTipsOverlay.this.recomTipView.setData(AIRecommendUtils.getRecommendVideoList(AIRecommendTipsOverlay.this.recommendData));
                AIRecommendTipsOverlay.this.recomTipView.setVideo(AIRecommendTipsOverlay.this.currentVideo);
            }
        }
    };
    EventReceiver<OnVideoChangedEvent> videoChangedReceiver = new VideoChangedReceiver();
    private final EventReceiver<OnPlayerReleasedEvent> playerReleasedReceiver = new EventReceiver<OnPlayerReleasedEvent>() {
        @Override
        public void onReceive(OnPlayerReleasedEvent event) {
            LogUtils.i(AIRecommendTipsOverlay.this.logTag, "onReceive OnPlayerReleasedEvent");
            AIRecommendTipsOverlay.this.release();
        }
    };
    private final EventReceiver<OnScreenModeChangeEvent> screenModeChangeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            if (event.getMode() == ScreenMode.FULLSCREEN) {
                // The check runs 100 ms after entering full screen. resetState drops it if it is
                // still pending.
                AIRecommendTipsOverlay.this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AIRecommendTipsOverlay.this.checkShowTips(false);
                    }
                }, 100);
            }
        }
    };
    private final EventReceiver<OnHeadTailInfoEvent> headTailInfoReceiver = new EventReceiver<OnHeadTailInfoEvent>() {
        @Override
        public void onReceive(OnHeadTailInfoEvent event) {
            AIRecommendTipsOverlay.this.onHeaderTailerInfoReady(event.getVideo(), event.getTailTime());
        }
    };
    private final EventReceiver<OnPlayerSeekEvent> playerSeekReceiver = new EventReceiver<OnPlayerSeekEvent>() {
        @Override
        public void onReceive(OnPlayerSeekEvent event) {
            if (event.getState() == NormalState.END) {
                AIRecommendTipsOverlay.this.onSeekCompleted(event.getPosition());
            }
        }
    };
    private InterRecomTailerRequest trailerDataProvider;
    private IPlayerManager playerManager;
    private final OverlayContext overlayContext;

    class VideoChangedReceiver implements EventReceiver<OnVideoChangedEvent> {
        VideoChangedReceiver() {
        }

        @Override
        public void onReceive(OnVideoChangedEvent event) {
            handleVideoChanged(event);
        }

        /**
         * hasShowTips is kept while overlay 27 is showing or when the new video is the one the tip
         * was shown for, so the tip does not repeat for that video. Tracking is always stopped.
         */
        public void handleVideoChanged(OnVideoChangedEvent event) {
            LogUtils.i(AIRecommendTipsOverlay.this.logTag, "onReceive OnVideoChangedEvent");
            if (AIRecommendTipsOverlay.this.overlayContext.isShowing(27)) {
                LogUtils.d(AIRecommendTipsOverlay.this.logTag, "onReceive OnVideoChangedEvent switch video in recommend container");
            } else if (AIRecommendTipsOverlay.this.tipsVideo == null || !AIRecommendTipsOverlay.this.tipsVideo.equalVideo(event.getVideo())) {
                LogUtils.d(AIRecommendTipsOverlay.this.logTag, "onReceive OnVideoChangedEvent switch other video\uff0creset mHasShowTips state");
                AIRecommendTipsOverlay.this.hasShowTips = false;
            } else {
                LogUtils.d(AIRecommendTipsOverlay.this.logTag, "onReceive OnVideoChangedEvent switch video equal tips video");
            }
            AIRecommendTipsOverlay.this.stopTips();
        }
    }

    public AIRecommendTipsOverlay(OverlayContext overlayContext, Context context, ViewGroup container, ProgressUpdater dataProvider) {
        super(overlayContext);
        this.overlayContext = overlayContext;
        this.context = context;
        this.container = container;
        this.playerDataProvider = dataProvider;
        this.playerManager = overlayContext.getPlayerManager();
        // The recommendation data listener is only attached when the data model exists; otherwise
        // no data ever arrives.
        overlayContext.register(this);
        overlayContext.registerReceiver(OnPlayerReleasedEvent.class, this.playerReleasedReceiver);
        overlayContext.registerStickyReceiver(OnHeadTailInfoEvent.class, this.headTailInfoReceiver);
        overlayContext.registerReceiver(OnScreenModeChangeEvent.class, this.screenModeChangeReceiver);
        overlayContext.registerReceiver(OnVideoChangedEvent.class, this.videoChangedReceiver);
        AIRecommendDataModel aiRecommendDataModel = overlayContext.getDataModel(AIRecommendDataModel.class);
        if (aiRecommendDataModel != null) {
            aiRecommendDataModel.registerAIRecommendDataListener(this.aiRecommendDataListener);
        }
    }

    private void showTips() {
        LogUtils.i(this.logTag, "showTips mHasShowTips=", Boolean.valueOf(this.hasShowTips));
        // Toast type 1001 marks a show time taken from head and tail info; 0 marks any other
        // source.
        if (this.tailerTime > 0) {
            show(1001, null);
        } else {
            show(0, null);
        }
    }

    private void onHeaderTailerInfoReady(IMedia media, int tailTime) {
        this.dataReady.set(true);
        this.totalDuration = this.playerManager.getDuration();
        this.currentVideo = (IVideo) media;
        LogUtils.i(this.logTag, "onHeaderTailerInfoReady tailerTime=", Integer.valueOf(tailTime), "; mTotalDuration=", Integer.valueOf(this.totalDuration), "; mHasShowTips=", Boolean.valueOf(this.hasShowTips));
        // A positive tail time takes priority over every other show time source.
        this.tailerTime = tailTime;
        updateTipsEnable();
    }

    private void onSeekCompleted(int pos) {
        LogUtils.d(this.logTag, "onSeekCompleted pos=" + pos);
        checkShowTips(false);
        // Cleared after the check so a position stored by setOutputMode still blocks isNeedShow
        // during that check.
        this.seekPosition = 0;
    }

    // Real-time calls accept a position within 1000 ms either side of the show time. Other calls
    // accept any position from the show time up to 15000 ms before the end, and need a positive
    // show time.
    private void checkShowTips(boolean isFromRealTime) {
        boolean showTips = false;
        int currentPos = this.playerManager.getCurrentPosition();
        int showTime = calculateShowTime();
        if (!this.hasShowTips && AITipController.isAIRecommendTipShowing()) {
            if (isFromRealTime) {
                // Progress updates only trigger within one second of the show time
                if (currentPos < showTime - 1000 || currentPos > showTime + 1000) {
                    showTips = false;
                } else {
                    showTips = true;
                    LogUtils.d(this.logTag, "progress update currentPos=", Integer.valueOf(currentPos), ",showTime=", Integer.valueOf(showTime));
                }
            } else {
                LogUtils.d(this.logTag, "checkSpecailShowTips currentPos=", Integer.valueOf(currentPos), ",showTime=", Integer.valueOf(showTime), ",totalDuration=", Integer.valueOf(this.totalDuration));
                // Example: total 1,800,000 and show time 1,500,000. Position 1,790,000 is past
                // 1,785,000, so no tip.
                if (currentPos >= showTime && showTime > 0 && currentPos <= this.totalDuration - 15000) {
                    showTips = true;
                }
            }
            if (showTips) {
                showTips();
            }
        }
    }

    // Priority order is head and tail time, then configured time, then AI time, then a value from
    // the duration, all in milliseconds. Example: total 2,000,000 gives 1,985,000 on channels 2
    // and 6, and also on channel 1 because it is below 2,400,000. Other channels get 1,700,000.
    // Durations under 300,000 give a negative value, which checkShowTips rejects.
    private int calculateShowTime() {
        int showTime = 0;
        if (this.tailerTime > 0) {
            showTime = this.tailerTime;
        } else if (this.configTailerTime > 0) {
            showTime = this.configTailerTime;
        } else if (this.aiTailerTime > 0) {
            showTime = this.aiTailerTime;
        } else {
            showTime = this.totalDuration - 300000;
            if (this.currentVideo != null && (this.currentVideo.getChannelId() == 2 || this.currentVideo.getChannelId() == 6)) {
                showTime = this.totalDuration - 15000;
            } else if (this.currentVideo != null && this.currentVideo.getChannelId() == 1 && this.totalDuration < 2400000) {
                showTime = this.totalDuration - 15000;
            }
        }
        return showTime;
    }

    @Override
    public int getTailerPosition() {
        return calculateShowTime();
    }

    private void requestAITrailerData(IVideo video) {
        LogUtils.d(this.logTag, "requestAITrailerData()");
        // Created lazily and then reused for later requests.
        if (this.trailerDataProvider == null) {
            this.trailerDataProvider = new InterRecomTailerRequest();
        }
        if (video == null) {
            LogUtils.d(this.logTag, "requestAITrailerData() video is null");
        } else {
            this.trailerDataProvider.fetchTailerData(video.getTvId(), new DataConsumer() {
                @Override
                public void acceptData(Object data) {
                    handleTrailerData((AIRecommendTailerData) data);
                }

                public void handleTrailerData(AIRecommendTailerData trailerData) {
                    LogUtils.i(AIRecommendTipsOverlay.this.logTag, "requestAITrailerData() acceptData() trailerData:", trailerData);
                    if (!AIRecommendTipsOverlay.this.dataReady.get() || AIRecommendTipsOverlay.this.currentVideo != video) {
                        return;
                    }
                    if (trailerData != null && !ListUtils.isEmpty(trailerData.getBonus())) {
                        List<List<Integer>> positionList = trailerData.getBonus();
                        // Scans from the last entry. The first entry found with at least two
                        // values and a leading 1 wins, and its second value is in seconds.
                        // Example: [1, 1650] gives 1,650,000 ms.
                        for (int index = positionList.size() - 1; index >= 0; index--) {
                            List<Integer> subItem = (List) positionList.get(index);
                            if (ListUtils.getCount(subItem) >= 2 && ((Integer) subItem.get(0)).intValue() == 1) {
                                AIRecommendTipsOverlay.this.aiTailerTime = ((Integer) subItem.get(1)).intValue() * 1000;
                                LogUtils.i(AIRecommendTipsOverlay.this.logTag, "requestAITrailerData() acceptData() mAITailerTime:", Integer.valueOf(AIRecommendTipsOverlay.this.aiTailerTime));
                                AIRecommendTipsOverlay.this.checkShowTips(false);
                                return;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void setDisplayRange(int start, int stop) {
    }

    // A set flag records the position so isNeedShow can block the tip until the seek completes. A
    // clear flag runs the narrow real-time check.
    @Override
    public void setOutputMode(int mode, boolean isAtmoEnable, int position) {
        if (isAtmoEnable) {
            this.seekPosition = position;
        } else {
            checkShowTips(true);
        }
    }

    private void stopTips() {
        LogUtils.d(this.logTag, "stopTips()");
        this.overlayContext.unregisterReceiver(OnPlayerSeekEvent.class, this.playerSeekReceiver);
        this.playerDataProvider.getProgressObservable().removeListener(this);
        resetState();
    }

    // Clears only the timing state. hasShowTips, recommendData and the view survive, so a tip
    // already shown for the same video is not repeated.
    private void resetState() {
        LogUtils.w(this.logTag, "reset() isRecomViewShow:", Boolean.valueOf(this.overlayContext.isShowing(27)), "; mHasShowTips:", Boolean.valueOf(this.hasShowTips));
        this.tailerTime = 0;
        this.configTailerTime = 0;
        this.autoPlayEnabled = false;
        this.aiTailerTime = 0;
        this.totalDuration = 0;
        this.seekPosition = 0;
        this.dataReady.set(false);
        // Drops the pending full-screen check so it cannot fire for a video that has since
        // changed.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    private void initRecomTipView() {
        LogUtils.i(this.logTag, "initRecomTipView() mRecommendData=", this.recommendData);
        this.recomTipView = new RecommendTipViewController(this.context, this.container, this.overlayContext);
        this.recomTipView.setRecomTipListener(new RecomTipListener() {
            @Override
            public void onVideoSelected(IVideo video) {
                LogUtils.i(AIRecommendTipsOverlay.this.logTag, "onTimingOut");
                AIRecommendTipsOverlay.this.overlayContext.showOverlay(27, 101, null);
            }

            @Override
            public void onVideoFocused(IVideo video) {
                LogUtils.i(AIRecommendTipsOverlay.this.logTag, "onUserSkip");
                AIRecommendTipsOverlay.this.overlayContext.showOverlay(27, 100, null);
            }
        });
        this.recomTipView.setData(AIRecommendUtils.getRecommendVideoList(this.recommendData));
        this.recomTipView.setVideo(this.currentVideo);
    }

    @Override
    protected void doShow(int toastType, Bundle bundle) {
        if (this.recomTipView != null) {
            // Marked shown only when the view exists. tipsVideo is remembered for the comparison
            // on video change.
            this.hasShowTips = true;
            this.recomTipView.show(toastType, bundle);
            this.tipsVideo = this.currentVideo;
        }
    }

    @Override
    protected void doHide(int hideReason) {
        if (this.recomTipView != null) {
            this.recomTipView.hide(hideReason);
        }
    }

    @Override
    protected boolean isNeedShow2(int toastType, Bundle bundle) {
        int tailTime = calculateShowTime();
        int currentPos = this.overlayContext.getPlayerManager().getCurrentPosition();
        LogUtils.i(this.logTag, "isTipsNeedShow mSeekPosition=", Integer.valueOf(this.seekPosition), ", currentPosition:", Integer.valueOf(currentPos), "; showTime = ", Integer.valueOf(tailTime), " canShowAIRecommendTip:", Boolean.valueOf(AITipController.isAIRecommendTipShowing()), " mHasShowTips = ", Boolean.valueOf(this.hasShowTips));
        // Blocked if the tip was already shown, if a stored seek position lies before the show
        // time, if playback has not reached the show time, or if AITipController disallows the
        // tip.
        if (this.hasShowTips || ((this.seekPosition > 0 && this.seekPosition < tailTime) || currentPos < tailTime || !AITipController.isAIRecommendTipShowing())) {
            return false;
        }
        return true;
    }

    private void updateTipsEnable() {
        // All of these must hold: overlay 27 hidden, data present, head and tail info ready,
        // auto-play on, and the video not excluded.
        if (!this.overlayContext.isShowing(27) && this.recommendData != null && this.dataReady.get() && this.autoPlayEnabled && !isExcludedVideo(this.currentVideo)) {
            if (this.recomTipView == null) {
                initRecomTipView();
            }
            LogUtils.i(this.logTag, "updateTipsEnable()");
            this.overlayContext.registerReceiver(OnPlayerSeekEvent.class, this.playerSeekReceiver);
            this.playerDataProvider.getProgressObservable().addListener(this);
            // A tail time from head and tail info, or a tip already shown, makes the configured
            // and AI lookups unnecessary.
            if (this.tailerTime > 0 || this.hasShowTips) {
                return;
            }
            ThreadUtils.execute(new ConfigTailerRunnable(this, this.currentVideo.getTvId()));
            requestAITrailerData(this.currentVideo);
        }
    }

    private boolean isExcludedVideo(IVideo video) {
        if (DataUtils.isExcludedSourceType(video) || DataUtils.isExcludedContentType(video)) {
            return true;
        }
        return false;
    }

    private void release() {
        LogUtils.i(this.logTag, "release()");
        stopTips();
        this.hasShowTips = false;
        this.recommendData = null;
        if (this.recomTipView != null) {
            this.recomTipView.release();
        }
    }

    // Holds the overlay weakly so the background task does not keep a released overlay alive.
    private static class ConfigTailerRunnable implements Runnable {
        private WeakReference<AIRecommendTipsOverlay> overlayRef;
        private String videoId;

        public ConfigTailerRunnable(AIRecommendTipsOverlay overlay, String curVideoId) {
            this.overlayRef = new WeakReference(overlay);
            this.videoId = curVideoId;
        }

        @Override
        public void run() {
            AIRecommendTipsOverlay overlay = this.overlayRef.get();
            if (overlay != null) {
                InterRecomVideoTailer tailer = new InterRecomVideoTailer();
                // The preference load and lookup run off the main thread. The tip check is then
                // posted back to the main handler, and only when a positive time is found.
                tailer.loadFromPreference();
                if (!overlay.dataReady.get() || overlay.currentVideo == null || !TextUtils.equals(this.videoId, overlay.currentVideo.getTvId())) {
                    return;
                }
                overlay.configTailerTime = tailer.findTailerTimeByTvId(this.videoId);
                if (overlay.configTailerTime > 0) {
                    overlay.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            overlay.checkShowTips(false);
                        }
                    });
                }
                LogUtils.i(overlay.logTag, "DynamicTrailerRunnalbe run() mConfigTailerTime=", Integer.valueOf(overlay.configTailerTime));
            }
        }
    }
}
